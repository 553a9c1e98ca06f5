/*
 * Holds fixed screen points for each character model, one list for the figure's front and one for
 * its back, and snaps a touched point to the closest of them. The constructor fills both lists
 * once from the model. calculatePlaceForZoom then scans the list for the requested side and
 * returns the chosen point as a Vector3 with z set to 0. The getters hand out the live lists and
 * the setters replace them, so changes made through either affect later lookups.
 */
package com.jalbeza.app.tattoo_salon.data;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class ZoomPoints {
	/**
	 * Front-side points, searched when side is 0.
	 */
	private ArrayList<Vector2> zoomPointsFront;
	/**
	 * Back-side points, searched for any other side value.
	 */
	private ArrayList<Vector2> zoomPointsBack;
	
	public ZoomPoints(CharactersData characterModel){
		zoomPointsFront = new ArrayList<Vector2>();
		zoomPointsBack = new ArrayList<Vector2>();
		
		initPoints(characterModel);
	}
	
	private void initPoints(CharactersData characterModel) {
		// A model with no case here leaves both lists empty, and calculatePlaceForZoom then has no
		// first point to fall back on, so every model passed in needs a case.
		switch (characterModel) {
		// Nine front and eight back points.
		case Woman1:
			zoomPointsFront.add(new Vector2(440.40002f, 473.2f));
			zoomPointsFront.add(new Vector2(100f, 752.8001f));
			zoomPointsFront.add(new Vector2(212.00002f, 1048.8f));
			zoomPointsFront.add(new Vector2(284.00003f, 441.60004f));
			zoomPointsFront.add(new Vector2(216.80002f, 263.2f));
			zoomPointsFront.add(new Vector2(228.8f, 82.400024f));
			zoomPointsFront.add(new Vector2(464.80005f, 129.60004f));
			zoomPointsFront.add(new Vector2(554.4001f, 1260.8f));
			zoomPointsFront.add(new Vector2(347.2f, 1152.8f));
			
			zoomPointsBack.add(new Vector2(152.8f, 1274.4001f));
			zoomPointsBack.add(new Vector2(233.6f, 416.80005f));
			zoomPointsBack.add(new Vector2(243.20001f, 88.79999f));
			zoomPointsBack.add(new Vector2(457.60004f, 128.00006f));
			zoomPointsBack.add(new Vector2(428.80002f, 321.60004f));
			zoomPointsBack.add(new Vector2(620.80005f, 763.20013f));
			zoomPointsBack.add(new Vector2(528f, 1063.2002f));
			zoomPointsBack.add(new Vector2(342.40002f, 880.00006f));
			break;

		// Same as Woman1 except for the last front point.
		case Woman2:
			zoomPointsFront.add(new Vector2(440.40002f, 473.2f));
			zoomPointsFront.add(new Vector2(100f, 752.8001f));
			zoomPointsFront.add(new Vector2(212.00002f, 1048.8f));
			zoomPointsFront.add(new Vector2(284.00003f, 441.60004f));
			zoomPointsFront.add(new Vector2(216.80002f, 263.2f));
			zoomPointsFront.add(new Vector2(228.8f, 82.400024f));
			zoomPointsFront.add(new Vector2(464.80005f, 129.60004f));
			zoomPointsFront.add(new Vector2(554.4001f, 1260.8f));
			zoomPointsFront.add(new Vector2(319.2f, 1169.6001f));
			
			zoomPointsBack.add(new Vector2(152.8f, 1274.4001f));
			zoomPointsBack.add(new Vector2(233.6f, 416.80005f));
			zoomPointsBack.add(new Vector2(243.20001f, 88.79999f));
			zoomPointsBack.add(new Vector2(457.60004f, 128.00006f));
			zoomPointsBack.add(new Vector2(428.80002f, 321.60004f));
			zoomPointsBack.add(new Vector2(620.80005f, 763.20013f));
			zoomPointsBack.add(new Vector2(528f, 1063.2002f));
			zoomPointsBack.add(new Vector2(342.40002f, 880.00006f));
			break;

		// Nine points on each side.
		case Woman3:
			zoomPointsFront.add(new Vector2(151.2f, 1048.8f));
			zoomPointsFront.add(new Vector2(95.19998f, 732.80005f));
			zoomPointsFront.add(new Vector2(467.20007f, 952.80005f));
			zoomPointsFront.add(new Vector2(288f, 443.2f));
			zoomPointsFront.add(new Vector2(236.80002f, 234.40002f));
			zoomPointsFront.add(new Vector2(186.40001f, 60.799988f));
			zoomPointsFront.add(new Vector2(452.80002f, 416.80005f));
			zoomPointsFront.add(new Vector2(460.80005f, 118.400024f));
			zoomPointsFront.add(new Vector2(351.20004f, 1150.4001f));
			
			zoomPointsBack.add(new Vector2(174.40001f, 1026.4f));
			zoomPointsBack.add(new Vector2(536.00006f, 1080.8f));
			zoomPointsBack.add(new Vector2(637.60004f, 746.4001f));
			zoomPointsBack.add(new Vector2(252.00002f, 400.00006f));
			zoomPointsBack.add(new Vector2(241.6f, 94.400024f));
			zoomPointsBack.add(new Vector2(421.60004f, 406.40002f));
			zoomPointsBack.add(new Vector2(481.60007f, 152.80005f));
			zoomPointsBack.add(new Vector2(372.00003f, 896.0001f));
			zoomPointsBack.add(new Vector2(340.00003f, 1094.4001f));
			break;
			
		// Eight front and seven back points.
		case Man1:
			zoomPointsFront.add(new Vector2(235.33334f, 972.6667f));
			zoomPointsFront.add(new Vector2(142.4f, 751.20013f));
			zoomPointsFront.add(new Vector2(245.60002f, 124f));
			zoomPointsFront.add(new Vector2(551.2001f, 122.400024f));
			zoomPointsFront.add(new Vector2(545.6001f, 712.80005f));
			zoomPointsFront.add(new Vector2(471.20007f, 1014.4f));
			zoomPointsFront.add(new Vector2(369.60007f, 920.8001f));
			zoomPointsFront.add(new Vector2(310.40002f, 1156.8f));
			
			zoomPointsBack.add(new Vector2(202.40001f, 868.00006f));
			zoomPointsBack.add(new Vector2(228.8f, 151.20001f));
			zoomPointsBack.add(new Vector2(439.2f, 199.20001f));
			zoomPointsBack.add(new Vector2(553.60004f, 706.4001f));
			zoomPointsBack.add(new Vector2(536.80005f, 1097.6001f));
			zoomPointsBack.add(new Vector2(394.40005f, 920.4f));
			zoomPointsBack.add(new Vector2(372.00003f, 1146.4f));
			break;
			
		// Eight points on each side.
		case Man2:
			zoomPointsFront.add(new Vector2(226.00002f, 981.3333f));
			zoomPointsFront.add(new Vector2(148.80002f, 745.6001f));
			zoomPointsFront.add(new Vector2(228.8f, 160.80002f));
			zoomPointsFront.add(new Vector2(441.60004f, 140.80005f));
			zoomPointsFront.add(new Vector2(528f, 696.00006f));
			zoomPointsFront.add(new Vector2(384.80002f, 1176f));
			zoomPointsFront.add(new Vector2(547.2f, 1060.0001f));
			zoomPointsFront.add(new Vector2(377.60004f, 872.8001f));
			
			zoomPointsBack.add(new Vector2(177.60002f, 1056f));
			zoomPointsBack.add(new Vector2(136f, 756.00006f));
			zoomPointsBack.add(new Vector2(512.00006f, 1055.2001f));
			zoomPointsBack.add(new Vector2(564.80005f, 705.6001f));
			zoomPointsBack.add(new Vector2(253.60002f, 154.40002f));
			zoomPointsBack.add(new Vector2(470.40002f, 152.00006f));
			zoomPointsBack.add(new Vector2(362.40002f, 900.80005f));
			zoomPointsBack.add(new Vector2(319.2f, 1180.0001f));
			break;
		// Shares its first five front and first six back points with Man2, and only the remaining
		// points differ.
		case Man3:
			
			zoomPointsFront.add(new Vector2(226.00002f, 981.3333f));
			zoomPointsFront.add(new Vector2(148.80002f, 745.6001f));
			zoomPointsFront.add(new Vector2(228.8f, 160.80002f));
			zoomPointsFront.add(new Vector2(441.60004f, 140.80005f));
			zoomPointsFront.add(new Vector2(528f, 696.00006f));
			zoomPointsFront.add(new Vector2(479.2f, 1072.8f));
			zoomPointsFront.add(new Vector2(322.6667f, 891.3333f));
			zoomPointsFront.add(new Vector2(294.40002f, 1148.0001f));
			
			zoomPointsBack.add(new Vector2(177.60002f, 1056f));
			zoomPointsBack.add(new Vector2(136f, 756.00006f));
			zoomPointsBack.add(new Vector2(512.00006f, 1055.2001f));
			zoomPointsBack.add(new Vector2(564.80005f, 705.6001f));
			zoomPointsBack.add(new Vector2(253.60002f, 154.40002f));
			zoomPointsBack.add(new Vector2(470.40002f, 152.00006f));
			zoomPointsBack.add(new Vector2(400.40002f, 900.80005f));
			zoomPointsBack.add(new Vector2(360.00003f, 1118.4001f));
			
			break;
		}
	}

	// Returns the zoom point nearest to the given point (within 500 units), or the first point if none is closer
	public Vector3 calculatePlaceForZoom(int side, Vector2 point) {
		// The search radius starts at 500, so only points strictly closer than that can be chosen,
		// and each closer hit shrinks the radius until the nearest point remains. For example,
		// with Woman1 and side 0, a touch at (100, 760) is 7.2 from (100, 752.8) and far from
		// every other point, so that point is returned. A touch at (2000, 2000) is more than 500
		// from every point, so the default index 0 gives (440.4, 473.2).
		double smallLength = 500;
		double calculatedLength;
		// Stays 0 when nothing falls inside the radius, which is why the chosen list must not be
		// empty.
		int nearestIndex = 0;
		if (side == 0) {
			for (Vector2 object : zoomPointsFront) {
				calculatedLength = Math
						.sqrt(Math.pow((point.x - object.x), 2)
								+ Math.pow((point.y - object.y), 2));
				// The strict comparison keeps the earlier point when two are exactly equally near.
				if (calculatedLength < smallLength) {
					smallLength = calculatedLength;
					// indexOf looks the point up again by value. It lands on this same entry as
					// long as no two points in the list share coordinates, which holds for every
					// list built above.
					nearestIndex = zoomPointsFront.indexOf(object);
				}
			}
			// A new Vector3 is built, so the caller can move it without shifting the stored point.
			return (new Vector3(zoomPointsFront.get(nearestIndex).x, zoomPointsFront.get(nearestIndex).y, 0));
		} else {
			// Same search as the front branch, run over the back list.
			for (Vector2 object : zoomPointsBack) {
				calculatedLength = Math
						.sqrt(Math.pow((point.x - object.x), 2)
								+ Math.pow((point.y - object.y), 2));
				if (calculatedLength < smallLength) {
					smallLength = calculatedLength;
					nearestIndex = zoomPointsBack.indexOf(object);
				}
			}
			return (new Vector3(zoomPointsBack.get(nearestIndex).x, zoomPointsBack.get(nearestIndex).y, 0));
		}
	}
	
	public ArrayList<Vector2> getZoomPointsBack() {
		return zoomPointsBack;
	}

	public ArrayList<Vector2> getZoomPointsFront() {
		return zoomPointsFront;
	}

	/**
	 * A replacement list is used from the next calculatePlaceForZoom call on and must be non-empty
	 * for the same fallback reason.
	 */
	public void setZoomPointsBack(ArrayList<Vector2> zoomPointsBack) {
		this.zoomPointsBack = zoomPointsBack;
	}

	public void setZoomPointsFront(ArrayList<Vector2> zoomPointsFront) {
		this.zoomPointsFront = zoomPointsFront;
	}
}
