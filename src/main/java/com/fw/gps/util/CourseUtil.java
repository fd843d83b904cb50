/*
 * Maps a course in degrees to one of eight compass sectors and uses the sector index to pick a
 * direction name or a marker icon. The name and icon arrays share one order, from north and
 * northeast through to northwest, so the same index fits all of them.
 */
package com.fw.gps.util;

import com.fw.abl.gt.R;

public class CourseUtil {

	private static final int[] NAMES = { R.string.course_north, R.string.course_northeast, R.string.course_east,
			R.string.course_southeast, R.string.course_south, R.string.course_southwest, R.string.course_west,
			R.string.course_northwest };

	private static final int[] MOVING = { R.drawable.course_moving_n, R.drawable.course_moving_ne,
			R.drawable.course_moving_e, R.drawable.course_moving_se, R.drawable.course_moving_s,
			R.drawable.course_moving_sw, R.drawable.course_moving_w, R.drawable.course_moving_nw };

	private static final int[] STOPPED = { R.drawable.course_stopped_n, R.drawable.course_stopped_ne,
			R.drawable.course_stopped_e, R.drawable.course_stopped_se, R.drawable.course_stopped_s,
			R.drawable.course_stopped_sw, R.drawable.course_stopped_w, R.drawable.course_stopped_nw };

	private static final int[] OFFLINE = { R.drawable.course_offline_n, R.drawable.course_offline_ne,
			R.drawable.course_offline_e, R.drawable.course_offline_se, R.drawable.course_offline_s,
			R.drawable.course_offline_sw, R.drawable.course_offline_w, R.drawable.course_offline_nw };

	// one of 8 directions, 45 degrees each, north centred on 0
	private static int direction(int course) {
		// Brings any int, including negatives, into 0..359 and adds 22, so each sector spans about
		// 22 degrees either side of its heading. Example: -10 gives 350, (350+22)/45 = 8, and 8 %
		// 8 = 0, which is north; 23 gives 45/45 = 1, which is northeast.
		return ((course % 360 + 360) % 360 + 22) / 45 % 8;
	}

	// status 1 moving, 2 stationary, else (0 not enabled, 3 offline, 4 arrears) grey
	public static int getCourseIcon(int course, int status) {
		int[] icons = status == 1 ? MOVING : (status == 2 ? STOPPED : OFFLINE);
		return icons[direction(course)];
	}

	public static int getCourseName(int course) {
		return NAMES[direction(course)];
	}
}
