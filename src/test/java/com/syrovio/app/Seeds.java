package com.syrovio.app;

import com.syrovio.backend.Backend;

import java.time.LocalDate;

/** Students that a teacher already has at the backend stand-in, made as the add form makes them (80001). */
final class Seeds {

	private Seeds() {
	}

	/** A student with count daily lessons from start, 10:00 to 11:00, at this fee. */
	static Backend.Student student(Backend.Account teacher, String name, String phone, int fee, LocalDate start,
			int count) throws Exception {
		// Sends 80001 under the teacher's session, the same request the add form sends, with one
		// 10:00-11:00 slot.
		AppHost.backend().handle(teacher.sid, "{\"80001\":{\"name\":\"" + name + "\",\"phone\":\"" + phone
				+ "\",\"fee\":" + fee + ",\"count\":" + count + ",\"sDate\":\"" + start + "\",\"cycle\":3,"
				+ "\"cycleV\":[{\"v\":0,\"sT\":\"10:00\",\"eT\":\"11:00\"}]}}");
		// The student is found by phone, so seeded phones must differ; the first match is
		// returned.
		for (Backend.Student student : AppHost.backend().students) {
			if (student.phone.equals(phone)) {
				return student;
			}
		}
		throw new AssertionError("no student " + name);
	}
}
