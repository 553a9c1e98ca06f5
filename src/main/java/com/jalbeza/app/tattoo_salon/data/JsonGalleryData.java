/*
 * Plain bean for one saved gallery entry: a list of tattoo records, photo and thumbnail paths, the
 * character used and a TattooSalonEnum value. It holds no logic, and every field stays null until
 * its setter runs. The getters return the stored references as they are, so the tattoo list handed
 * out is the same list that was set.
 */
package com.jalbeza.app.tattoo_salon.data;

import java.util.ArrayList;

public class JsonGalleryData {
	private ArrayList<JsonTattooData> tattooData;
	private String photoPath, thumbnailPath;
	private CharactersData charactersData;
	private TattooSalonEnum tattooSalonEnum;
	
	public CharactersData getCharactersData() {
		return charactersData;
	}
	public String getPhotoPath() {
		return photoPath;
	}
	public ArrayList<JsonTattooData> getTattooData() {
		return tattooData;
	}
	public TattooSalonEnum getTattooSalonEnum() {
		return tattooSalonEnum;
	}
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public void setCharactersData(CharactersData charactersData) {
		this.charactersData = charactersData;
	}
	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	public void setTattooData(ArrayList<JsonTattooData> tattooData) {
		this.tattooData = tattooData;
	}
	public void setTattooSalonEnum(TattooSalonEnum tattooSalonEnum) {
		this.tattooSalonEnum = tattooSalonEnum;
	}
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}	
}
