/*
 * Keeps bounded, newest-first undo histories of either pixel arrays or tattoo-salon undo records.
 * The constructor creates only the list for its screen, so callers must stick to that screen's
 * add, clear and get methods, and the other list stays null.
 */
package com.jalbeza.app.tattoo_salon.data;

import java.util.LinkedList;

public class UndoSave {
	private LinkedList<int[]> undoListData;
	private LinkedList<UndoDataTattooSalon> undoListDataTattooSalon;
	
	public UndoSave(ScreenLocation screenLocation){
		
		if(screenLocation.equals(ScreenLocation.CREATE_TATTOO_SCREEN)){
			undoListData = new LinkedList<int[]>();	
		}else if(screenLocation.equals(ScreenLocation.TATTOO_SALON_SCREEN)){
			undoListDataTattooSalon = new LinkedList<UndoDataTattooSalon>();
		}
	}
	
	/**
	 * Trims when more than five are held, so at most six stay. The clone keeps later edits to the
	 * caller's array out of the stored snapshot.
	 */
	public void addToUndoList(int[] dataPixels) {
	    if (undoListData.size() > 5)
	        undoListData.removeFirst();
	    try {
	        undoListData.add(dataPixels.clone());
	    } catch (OutOfMemoryError e) {}
	}
	
	public void addToUndoTattooSalonList(UndoDataTattooSalon utd){
	    // A limit of ten gives at most eleven records, and each is stored as passed, not copied.
	    if (undoListDataTattooSalon.size() > 10)
	    	undoListDataTattooSalon.removeFirst();
	    try {
	    	undoListDataTattooSalon.add(utd);
	    } catch (OutOfMemoryError e) {}
	}

	public void clearUndoList() {
	    undoListData.clear();
	}
	
	public void clearUndoTattooSalonList() {
	    undoListDataTattooSalon.clear();
	}

	public int[] getFromUndoList() {
		// Returned when the history is empty, in place of a snapshot.
		int[] dataPixels = new int[] {0};
	    if (undoListData.size() != 0) {
	        dataPixels = undoListData.getLast();
	        undoListData.removeLast();
	    } else
	        clearUndoList();
	    return dataPixels;
	}
	
	public int getUndoStackSize(){
		return undoListDataTattooSalon.size();
	}
	
	public UndoDataTattooSalon getUndoDataTattooSalonObject(){

		// A fresh default record is returned when nothing is left to undo.
		UndoDataTattooSalon utd = new UndoDataTattooSalonBuilder().createUndoDataTattooSalon();
		
		if (undoListDataTattooSalon.size() != 0) {
			utd = undoListDataTattooSalon.getLast();
			undoListDataTattooSalon.removeLast();
		} else
			clearUndoTattooSalonList();
		
	    return utd;
	}
}
