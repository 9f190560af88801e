/*
 * Stand-in for the app's backend, which can't be had here: one small HTTP server on a loopback
 * port that keeps its state in memory and speaks the app's protocol (shared/notes/protocol.md).
 * Each POST to <url()> carries the URL-encoded JSON {"<code>": payload, ...} with the session in
 * the "https-session" header; every request is answered under its own code (or as a 1000 notice),
 * and the reply to any POST also carries what waits in the caller's outbox (pushes from other
 * teachers and replies that found their code already taken), one value per code. Images are
 * served from <imageUrl()>/<name>, or by a POST to <imageUrl()> with the name in a "name" header.
 * School and specialty lists, score types, the version and the ads come from lists.json beside
 * this file. Start it, then point Content.httpUrl at url() and Content.downloadPicUrl at
 * imageUrl().
 */
package com.syrovio.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.imageio.ImageIO;

public class Backend {

	/** Pay records per 80020 page. */
	public static final int PAGE_SIZE = 20;
	/** At most this many teachers per 2010 recommendation; a test may ask for more. */
	public static int RECOMMEND_MAX = 14;
	/** Codes answered without a session. */
	private static final Set<Integer> OPEN = Set.of(1, 5, 6, 7, 8, 9);
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public static class Account {
		public int id;
		public String phone, password, sid;
		public String name = "", icon = "", intro = "", exp = "", school = "";
		public int sex = -1, edu, pro, active, praise, cid;
		/** The teacher's one course: 0 until 30006 names it. */
		public int courseId;
		public String courseName = "";
		public int salary;
		/** Weekly free-time slots by week day, 1 = Monday. */
		public final Map<Integer, Slot> slots = new TreeMap<>();
		public final Set<Integer> friends = new CopyOnWriteArraySet<>();
		public final Map<Integer, String> addresses = new LinkedHashMap<>();
	}

	public static class Slot {
		public int week, type;
		public String addr, sTime, eTime;
	}

	public static class Student {
		public int id, teacherId, fee, status;
		public String name, phone;
	}

	public static class Pay {
		public int id, teacherId, studentId, count, fee, cycle;
		public String date;
	}

	public static class Lesson {
		public int id, teacherId, studentId, payId, num, status, appraise;
		public String date, sT, eT, notes = "";
		/** Score by score type; every type starts at 0. */
		public final Map<Integer, Integer> scores = new LinkedHashMap<>();
	}

	public static class Message {
		public int id, from, to, type;
		public long clientId, time;
		public String msg;
	}

	public static class Feedback {
		public int from;
		public String content;
	}

	public final List<Account> accounts = new CopyOnWriteArrayList<>();
	public final List<Student> students = new CopyOnWriteArrayList<>();
	public final List<Pay> pays = new CopyOnWriteArrayList<>();
	public final List<Lesson> lessons = new CopyOnWriteArrayList<>();
	public final List<Message> messages = new CopyOnWriteArrayList<>();
	public final List<Feedback> feedback = new CopyOnWriteArrayList<>();
	/** Stored images by name; avatars are "<account id>.png". */
	public final Map<String, byte[]> images = new ConcurrentHashMap<>();
	/** The stand-in's app version: code 9 answers 1700 to an app with a lower vCode. */
	public int versionCode;
	public String versionName;
	/** Time stamp of the ads: code 9 answers 1701 to an app whose adtime is older. */
	public long adtime;

	private final JsonObject lists;
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Set<String> verified = new HashSet<>();
	private final Map<String, Integer> sessions = new HashMap<>();
	/** Waiting replies and pushes by account id; 0 holds those of callers without a session. */
	private final Map<Integer, LinkedList<Object[]>> outboxes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	/** Ids start above those the app reserves: 1 for the circle's add node, 1000 for the system user. */
	private int nextId = 1001;
	private int callerId;
	private HttpServer server;

	public Backend() {
		lists = JsonParser.parseReader(new InputStreamReader(
				Backend.class.getResourceAsStream("lists.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonObject version = lists.getAsJsonObject("version");
		versionCode = version.get("code").getAsInt();
		versionName = version.get("name").getAsString();
		adtime = lists.getAsJsonObject("ads").get("adtime").getAsLong();
		// The ads' pictures: a plain placeholder of one colour each, as the stand-in holds no art.
		int[] colours = { 0x3366cc, 0xee8833, 0x33aa66 };
		JsonArray ads = lists.getAsJsonObject("ads").getAsJsonArray("ad");
		for (int i = 0; i < ads.size(); i++) {
			images.put(ads.get(i).getAsJsonObject().get("picurl").getAsString(), placeholder(colours[i % colours.length]));
		}
	}

	/** A banner-sized PNG of one colour. */
	private static byte[] placeholder(int rgb) {
		BufferedImage image = new BufferedImage(320, 150, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[320 * 150];
		Arrays.fill(pixels, rgb);
		image.setRGB(0, 0, 320, 150, pixels, 0, 320);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return png.toByteArray();
	}

	/** Runs the stand-in alone: java com.syrovio.backend.Backend [port]. */
	public static void main(String[] args) throws IOException {
		Backend backend = new Backend();
		backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("backend: " + backend.url() + " images: " + backend.imageUrl());
	}

	/** Starts on an ephemeral loopback port. */
	public void start() throws IOException {
		start(0);
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/portal", this::portal);
		server.createContext("/image", this::image);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The value for Content.httpUrl. */
	public String url() {
		return base() + "/portal";
	}

	/** The value for Content.downloadPicUrl. */
	public String imageUrl() {
		return base() + "/image";
	}

	private String base() {
		InetSocketAddress address = server.getAddress();
		return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
	}

	/** The last verification code made for the phone by code 7 (the stand-in sends no SMS). */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	public Account account(String phone) {
		for (Account a : accounts) {
			if (a.phone.equals(phone)) {
				return a;
			}
		}
		return null;
	}

	public Account account(int id) {
		for (Account a : accounts) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Creates a logged-in account directly, e.g. the other side of a chat or a friendship. A test
	 * acts as it with handle(account.sid, json).
	 */
	public synchronized Account createAccount(String phone, String password, String name) {
		Account a = new Account();
		a.id = nextId++;
		a.phone = phone;
		a.password = password;
		a.name = name;
		accounts.add(a);
		login(a);
		return a;
	}

	/**
	 * Answers one request as a POST with this session and JSON body would be answered, and
	 * returns the reply JSON.
	 */
	public synchronized String handle(String session, String json) {
		Account me = session == null || !sessions.containsKey(session) ? null : account(sessions.get(session));
		callerId = me == null ? 0 : me.id;
		JsonElement request = json.isEmpty() ? new JsonObject() : JsonParser.parseString(json);
		for (Map.Entry<String, JsonElement> entry : request.getAsJsonObject().entrySet()) {
			int code = Integer.parseInt(entry.getKey());
			if (me == null && !OPEN.contains(code)) {
				reply(1001, obj("id", code, "s", 2, "msg", "请先登录"));
				continue;
			}
			try {
				answer(code, entry.getValue(), me);
			} catch (RuntimeException e) {
				notice(code, 2, "请求有误");
			}
		}
		JsonObject out = new JsonObject();
		for (Iterator<Object[]> it = outbox(callerId).iterator(); it.hasNext();) {
			Object[] waiting = it.next();
			if (!out.has((String) waiting[0])) {
				out.add((String) waiting[0], (JsonElement) waiting[1]);
				it.remove();
			}
		}
		return GSON.toJson(out);
	}

	private void answer(int code, JsonElement payload, Account me) {
		JsonObject p = payload.isJsonObject() ? payload.getAsJsonObject() : new JsonObject();
		switch (code) {
		case 6:
			break;
		case 7:
			if (account(str(p, "mPhone")) != null) {
				notice(7, 2, "该手机号已注册");
			} else {
				String sms = String.format("%06d", random.nextInt(1000000));
				smsCodes.put(str(p, "mPhone"), sms);
				System.out.println("backend: SMS code for " + str(p, "mPhone") + " is " + sms);
				notice(7, 1, "验证码已发送");
			}
			break;
		case 8:
			if (str(p, "mCode").equals(smsCodes.get(str(p, "mPhone")))) {
				verified.add(str(p, "mPhone"));
				notice(8, 1, "");
			} else {
				notice(8, 2, "验证码错误");
			}
			break;
		case 5:
			if (account(str(p, "mPhone")) != null) {
				notice(5, 2, "该手机号已注册");
			} else if (!verified.remove(str(p, "mPhone"))) {
				notice(5, 2, "请先验证手机号");
			} else {
				Account a = createAccount(str(p, "mPhone"), str(p, "mPassword"), "");
				a.cid = num(p, "cid");
				smsCodes.remove(a.phone);
				reply(1, login(a));
			}
			break;
		case 1:
			Account a = account(str(p, "mPhone"));
			if (a == null || !a.password.equals(str(p, "mPassword"))) {
				notice(1, 2, "手机号或密码错误");
			} else {
				reply(1, login(a));
			}
			break;
		case 9:
			if (versionCode > num(p, "vCode")) {
				reply(1700, obj("id", versionCode, "version", versionName,
						"intro", lists.getAsJsonObject("version").get("intro").getAsString(), "url", base() + "/app.apk"));
			}
			if (adtime > (p.has("adtime") ? p.get("adtime").getAsLong() : 0)) {
				JsonArray ads = lists.getAsJsonObject("ads").getAsJsonArray("ad").deepCopy();
				// An ad opens a page of the stand-in (adid 1) or the teacher whose id is its tourl (adid 2).
				for (JsonElement ad : ads) {
					ad.getAsJsonObject().addProperty("picurl", imageUrl() + "/" + ad.getAsJsonObject().get("picurl").getAsString());
					if (ad.getAsJsonObject().get("adid").getAsInt() == 1) {
						ad.getAsJsonObject().addProperty("tourl", base() + "/" + ad.getAsJsonObject().get("tourl").getAsString());
					}
				}
				reply(1701, obj("adtime", adtime, "ad", ads));
			}
			break;
		case 30003:
			if (!me.password.equals(str(p, "opass"))) {
				notice(30003, 2, "原密码错误");
			} else {
				me.password = str(p, "npass");
				reply(30003, new JsonObject());
			}
			break;
		case 2000:
			Account teacher = account(num(p, "id"));
			if (teacher == null) {
				notice(2000, 2, "用户不存在");
			} else {
				reply(2000, profile(teacher, me));
			}
			break;
		case 30001:
			me.name = p.has("name") ? str(p, "name") : me.name;
			me.intro = p.has("intro") ? str(p, "intro") : me.intro;
			me.exp = p.has("exp") ? str(p, "exp") : me.exp;
			me.school = p.has("school") ? str(p, "school") : me.school;
			me.pro = p.has("pro") ? num(p, "pro") : me.pro;
			me.sex = p.has("sex") ? num(p, "sex") : me.sex;
			me.edu = p.has("edu") ? num(p, "edu") : me.edu;
			notice(30001, 1, "");
			break;
		case 30005:
			byte[] icon = Base64.getMimeDecoder().decode(str(p, "icon"));
			me.icon = me.id + ".png";
			images.put(me.icon, icon);
			notice(30005, 1, "");
			break;
		case 30006:
			if (me.courseId == 0) {
				me.courseId = nextId++;
			}
			me.courseName = str(p, "name");
			me.salary = num(p, "salary");
			reply(30006, obj("id", me.courseId, "salary", me.salary, "name", me.courseName));
			break;
		case 30008:
			if (num(p, "week") < 1 || num(p, "week") > 7 || num(p, "cid") != me.courseId) {
				notice(30008, 2, "请选择正确的时段");
			} else {
				Slot slot = new Slot();
				slot.week = num(p, "week");
				slot.type = num(p, "type");
				slot.addr = str(p, "addr");
				slot.sTime = str(p, "s_time");
				slot.eTime = str(p, "e_time");
				me.slots.put(slot.week, slot);
				notice(30008, 1, "保存成功");
			}
			break;
		case 30009:
			if (num(p, "cid") != me.courseId || me.slots.remove(num(p, "week")) == null) {
				notice(30009, 2, "该时段不存在");
			} else {
				notice(30009, 1, "删除成功");
			}
			break;
		case 30000:
			int addressId = nextId++;
			me.addresses.put(addressId, str(p, "address"));
			reply(30000, obj("id", addressId, "address", str(p, "address")));
			break;
		case 10008:
			reply(10008, lists.get("schools"));
			break;
		case 10009:
			reply(10009, lists.get("specialties"));
			break;
		case 80001:
			createLessons(p, me);
			break;
		case 10007:
			sync(me);
			break;
		case 10018:
			JsonArray scores = new JsonArray();
			for (JsonElement asked : payload.getAsJsonArray()) {
				Lesson lesson = lesson(asked.getAsJsonObject().get("id").getAsInt(), me);
				if (lesson == null) {
					continue;
				}
				for (Map.Entry<Integer, Integer> score : lesson.scores.entrySet()) {
					scores.add(obj("lessonId", lesson.id, "score", score.getValue(), "type", score.getKey(),
							"name", scoreName(score.getKey())));
				}
			}
			reply(10018, scores);
			break;
		case 80020:
			payLogs(num(p, "userId"), num(p, "page"), me);
			break;
		case 80002:
			JsonArray moved = new JsonArray();
			for (JsonElement lid : p.getAsJsonArray("lessons")) {
				Lesson lesson = lesson(lid.getAsJsonObject().get("lid").getAsInt(), me);
				if (lesson != null) {
					lesson.date = str(p, "newDate");
					lesson.sT = str(p, "newSt");
					lesson.eT = str(p, "newEt");
					moved.add(obj("lid", lesson.id));
				}
			}
			if (moved.isEmpty()) {
				notice(80002, 2, "课程不存在");
			} else {
				reply(80002, obj("newDate", str(p, "newDate"), "newSt", str(p, "newSt"), "newEt", str(p, "newEt"), "lessons", moved));
			}
			break;
		case 20002:
			Student student = student(num(p, "studentid"), me);
			if (student == null) {
				notice(20002, 2, "学生不存在");
				break;
			}
			JsonObject edited = obj("studentid", student.id);
			if (p.has("name")) {
				student.name = str(p, "name");
				edited.addProperty("name", student.name);
			}
			if (p.has("phone")) {
				student.phone = str(p, "phone");
				edited.addProperty("phone", student.phone);
			}
			if (p.has("fee")) {
				student.fee = num(p, "fee");
				edited.addProperty("fee", student.fee);
			}
			reply(20002, edited);
			break;
		case 20010:
			Student removed = student(num(p, "id"), me);
			if (removed == null) {
				notice(20010, 2, "学生不存在");
			} else {
				students.remove(removed);
				pays.removeIf(pay -> pay.studentId == removed.id);
				lessons.removeIf(lesson -> lesson.studentId == removed.id);
				reply(20010, obj("userId", removed.id));
			}
			break;
		case 5007:
		case 5008:
		case 5009:
			Lesson lesson = lesson(num(p, "lessonId"), me);
			if (lesson == null) {
				notice(code, 2, "课程不存在");
			} else if (code == 5007) {
				lesson.notes = str(p, "notes");
				reply(5007, obj("lessonId", lesson.id, "notes", lesson.notes));
			} else if (code == 5008) {
				lesson.status = 1;
				Pay pay = pay(lesson.payId);
				reply(5008, obj("lessonId", lesson.id, "payId", pay.id, "ys", held(pay.id), "count", pay.count));
			} else {
				for (JsonElement score : p.getAsJsonArray("scores")) {
					lesson.scores.put(score.getAsJsonObject().get("type").getAsInt(), score.getAsJsonObject().get("score").getAsInt());
				}
				lesson.appraise = 1;
				reply(5009, obj("lessonId", lesson.id, "scores", p.getAsJsonArray("scores")));
			}
			break;
		case 1500:
			reply(1500, circle(num(p, "num")));
			break;
		case 2010:
			JsonArray others = new JsonArray();
			for (Account other : accounts) {
				if (other != me && !me.friends.contains(other.id) && others.size() < RECOMMEND_MAX) {
					others.add(obj("id", other.id, "name", other.name, "icon", other.icon, "praise", other.praise,
							"active", other.active, "friend", other.friends.size()));
				}
			}
			reply(2010, others);
			break;
		case 2001:
			Account target = account(num(p, "id"));
			if (target == null || target == me || me.friends.contains(target.id)) {
				notice(2001, 2, target == null ? "用户不存在" : "已经是好友");
			} else {
				me.friends.add(target.id);
				target.friends.add(me.id);
				JsonArray added = new JsonArray();
				added.add(friend(target));
				reply(2011, added);
				byte[] image = images.get(me.icon);
				push(target.id, 2001, obj("id", me.id, "iconb64", image == null ? "" : Base64.getEncoder().encodeToString(image),
						"name", me.name, "icon", me.icon, "active", me.active, "praise", me.praise,
						"msg", (me.name.isEmpty() ? me.phone : me.name) + "申请加入您的圈子"));
			}
			break;
		case 2008:
			Account former = account(num(p, "id"));
			if (former == null || !me.friends.remove(former.id)) {
				notice(2008, 2, "对方不是您的好友");
			} else {
				former.friends.remove(me.id);
				reply(2008, obj("fid", former.id));
				push(former.id, 2008, obj("fid", me.id));
			}
			break;
		case 1100:
			Account to = account(num(p, "tid"));
			long clientId = p.get("id").getAsLong();
			if (to == null) {
				reply(1201, obj("fid", num(p, "tid"), "id", clientId, "status", 2));
				break;
			}
			Message m = new Message();
			m.id = nextId++;
			m.from = me.id;
			m.to = to.id;
			m.clientId = clientId;
			m.time = p.get("time").getAsLong();
			m.type = num(p, "type");
			m.msg = str(p, "msg");
			messages.add(m);
			push(to.id, 1200, obj("fid", m.from, "msg", m.msg, "time", m.time, "id", m.id, "type", m.type));
			reply(1201, obj("fid", to.id, "id", clientId, "status", 1));
			break;
		case 60001:
			Feedback f = new Feedback();
			f.from = me.id;
			f.content = str(p, "content");
			feedback.add(f);
			notice(60001, 1, "");
			break;
		default:
			notice(code, 2, "未知请求");
		}
	}

	/** Code 80001: finds or creates the student by phone, adds a pay record and its lessons. */
	private void createLessons(JsonObject p, Account me) {
		List<String[]> dates = schedule(LocalDate.parse(str(p, "sDate")), num(p, "cycle"), p.getAsJsonArray("cycleV"), num(p, "count"));
		if (dates.isEmpty()) {
			notice(80001, 2, "请选择上课时间");
			return;
		}
		Student student = null;
		for (Student s : students) {
			if (s.teacherId == me.id && s.phone.equals(str(p, "phone"))) {
				student = s;
			}
		}
		if (student == null) {
			student = new Student();
			student.id = nextId++;
			student.teacherId = me.id;
			student.phone = str(p, "phone");
			students.add(student);
		}
		student.name = str(p, "name");
		student.fee = num(p, "fee");
		Pay pay = new Pay();
		pay.id = nextId++;
		pay.teacherId = me.id;
		pay.studentId = student.id;
		pay.date = LocalDate.now().toString();
		pay.count = dates.size();
		pay.fee = student.fee;
		pay.cycle = num(p, "cycle");
		pays.add(pay);
		JsonArray created = new JsonArray();
		for (String[] date : dates) {
			Lesson lesson = new Lesson();
			lesson.id = nextId++;
			lesson.teacherId = me.id;
			lesson.studentId = student.id;
			lesson.payId = pay.id;
			lesson.num = created.size() + 1;
			lesson.date = date[0];
			lesson.sT = date[1];
			lesson.eT = date[2];
			for (JsonElement type : lists.getAsJsonArray("scoreTypes")) {
				lesson.scores.put(type.getAsJsonObject().get("type").getAsInt(), 0);
			}
			lessons.add(lesson);
			created.add(obj("id", lesson.id, "num", lesson.num, "sT", lesson.sT, "eT", lesson.eT, "date", lesson.date));
		}
		reply(80001, obj("userId", student.id, "userName", student.name, "phone", student.phone, "lessonCount", pay.count,
				"lessonFee", pay.fee, "userStatus", student.status, "payId", pay.id, "scores", lists.get("scoreTypes"),
				"lessons", created));
	}

	/**
	 * The dates and times of count lessons from start on: cycle 3 every day, 2 the chosen week
	 * days of every second week (counted from start's week), else the chosen week days of every
	 * week. Each cycleV entry {v: week day 1 = Monday, or 0 for daily, sT, eT} is one lesson on
	 * its days, earlier start time first.
	 */
	static List<String[]> schedule(LocalDate start, int cycle, JsonArray cycleV, int count) {
		List<JsonObject> entries = new ArrayList<>();
		for (JsonElement e : cycleV) {
			int v = e.getAsJsonObject().get("v").getAsInt();
			if (cycle == 3 || (v >= 1 && v <= 7)) {
				entries.add(e.getAsJsonObject());
			}
		}
		entries.sort((a, b) -> a.get("sT").getAsString().compareTo(b.get("sT").getAsString()));
		List<String[]> dates = new ArrayList<>();
		LocalDate monday = start.minusDays(start.getDayOfWeek().getValue() - 1);
		for (LocalDate day = start; !entries.isEmpty() && dates.size() < count; day = day.plusDays(1)) {
			if (cycle == 2 && ChronoUnit.WEEKS.between(monday, day) % 2 == 1) {
				continue;
			}
			for (JsonObject e : entries) {
				if ((cycle == 3 || e.get("v").getAsInt() == day.getDayOfWeek().getValue()) && dates.size() < count) {
					dates.add(new String[] { day.toString(), e.get("sT").getAsString(), e.get("eT").getAsString() });
				}
			}
		}
		return dates;
	}

	/** Code 10007: the teacher's friends, students, courses (pay records), addresses and lessons. */
	private void sync(Account me) {
		JsonArray friends = new JsonArray();
		for (int id : me.friends) {
			friends.add(friend(account(id)));
		}
		JsonArray users = new JsonArray();
		JsonArray courses = new JsonArray();
		for (Student s : students) {
			if (s.teacherId != me.id) {
				continue;
			}
			Pay last = null;
			for (Pay pay : pays) {
				if (pay.studentId == s.id) {
					last = pay;
					courses.add(obj("courseid", pay.id, "studentid", s.id, "cpay", pay.count * pay.fee,
							"csx", pay.count - held(pay.id), "cys", held(pay.id), "ctype", pay.cycle, "cfee", pay.fee));
				}
			}
			users.add(obj("userId", s.id, "name", s.name, "phone", s.phone, "icon", "", "status", s.status,
					"lastPayId", last == null ? 0 : last.id, "lessonCount", last == null ? 0 : last.count,
					"lessonFee", s.fee, "lessonYs", last == null ? 0 : held(last.id)));
		}
		JsonArray addresses = new JsonArray();
		for (Map.Entry<Integer, String> address : me.addresses.entrySet()) {
			addresses.add(obj("id", address.getKey(), "address", address.getValue()));
		}
		JsonArray all = new JsonArray();
		for (Lesson l : lessons) {
			if (l.teacherId == me.id) {
				Pay pay = pay(l.payId);
				all.add(obj("id", l.id, "num", l.num, "userId", l.studentId, "payId", l.payId, "fee", pay.fee,
						"appraise", l.appraise, "count", pay.count, "status", l.status, "sT", l.sT, "eT", l.eT,
						"date", l.date, "notes", l.notes));
			}
		}
		// 10001 (students) goes before 10017 (their lessons), which the app files under them.
		reply(10000, friends);
		reply(10001, users);
		reply(10002, courses);
		reply(10010, addresses);
		reply(10017, all);
		// The app marks its home tab for the synced lessons on this notice.
		notice(10007, 1, "");
	}

	/** Code 80020: the student's pay records, newest first, PAGE_SIZE a page from page 0. */
	private void payLogs(int studentId, int page, Account me) {
		List<Pay> own = new ArrayList<>();
		for (Pay pay : pays) {
			if (pay.studentId == studentId && pay.teacherId == me.id) {
				own.add(0, pay);
			}
		}
		JsonArray logs = new JsonArray();
		for (Pay pay : own.subList(Math.min(own.size(), page * PAGE_SIZE), Math.min(own.size(), (page + 1) * PAGE_SIZE))) {
			JsonArray paid = new JsonArray();
			for (Lesson l : lessons) {
				if (l.payId == pay.id) {
					paid.add(obj("id", l.id, "date", l.date, "eT", l.eT, "sT", l.sT, "num", l.num, "appraise", l.appraise,
							"status", l.status, "payId", l.payId, "notes", l.notes));
				}
			}
			logs.add(obj("date", pay.date, "payId", pay.id, "lessonCount", pay.count, "lessonFee", pay.fee,
					"lessonYs", held(pay.id), "lessons", paid));
		}
		reply(80020, logs);
	}

	/**
	 * Code 1500: the circle layout for num nodes in dp, the teacher (type 2) at rank 1 in the
	 * middle, the others round it on one ellipse (two past 9 nodes), the last one the add button
	 * (type 1), each joined to the middle.
	 */
	private JsonObject circle(int num) {
		JsonArray pos = new JsonArray();
		pos.add(obj("rank", 1, "type", 2, "x", 125, "y", 190));
		StringBuilder line = new StringBuilder("1");
		int around = num - 1;
		for (int i = 0; i < around; i++) {
			double angle = 2 * Math.PI * i / around - Math.PI / 2;
			boolean inner = around > 8 && i % 2 == 1;
			int x = 125 + (int) Math.round((inner ? 55 : 100) * Math.cos(angle));
			int y = 190 + (int) Math.round((inner ? 85 : 150) * Math.sin(angle));
			pos.add(obj("rank", i + 2, "type", i == around - 1 ? 1 : 0, "x", x, "y", y));
			line.append(i == 0 ? "," : "/1,").append(i + 2);
		}
		return obj("num", num, "line", line.toString(), "pos", pos);
	}

	private JsonObject profile(Account t, Account viewer) {
		JsonArray cdate = new JsonArray();
		for (Slot slot : t.slots.values()) {
			cdate.add(obj("week", slot.week, "addr", slot.addr, "s_time", slot.sTime, "e_time", slot.eTime, "type", slot.type));
		}
		JsonArray friends = new JsonArray();
		for (int id : t.friends) {
			friends.add(friend(account(id)));
		}
		return obj("name", t.name, "icon", t.icon, "edu", label("edu", t.edu), "pro", label("pro", t.pro), "exp", t.exp,
				"school", t.school, "active", t.active, "praise", t.praise, "id", t.id,
				"attention", viewer.friends.contains(t.id), "sex", t.sex, "intro", t.intro, "phone", t.phone,
				"course", obj("id", t.courseId, "name", t.courseName, "salary", t.salary, "cdate", cdate), "friend", friends);
	}

	private static JsonObject friend(Account a) {
		return obj("id", a.id, "icon", a.icon, "name", a.name, "praise", a.praise, "active", a.active, "friends", a.friends.size());
	}

	/** The label the app shows for a picked edu or pro number (its list index + 1). */
	private String label(String list, int picked) {
		JsonArray labels = lists.getAsJsonArray(list);
		return picked >= 1 && picked <= labels.size() ? labels.get(picked - 1).getAsString() : "";
	}

	private String scoreName(int type) {
		for (JsonElement t : lists.getAsJsonArray("scoreTypes")) {
			if (t.getAsJsonObject().get("type").getAsInt() == type) {
				return t.getAsJsonObject().get("name").getAsString();
			}
		}
		return "";
	}

	private JsonObject login(Account a) {
		a.sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(a.sid, a.id);
		return obj("id", a.id, "name", a.name, "icon", a.icon, "phone", a.phone, "sid", a.sid);
	}

	private Student student(int id, Account me) {
		for (Student s : students) {
			if (s.id == id && s.teacherId == me.id) {
				return s;
			}
		}
		return null;
	}

	private Lesson lesson(int id, Account me) {
		for (Lesson l : lessons) {
			if (l.id == id && l.teacherId == me.id) {
				return l;
			}
		}
		return null;
	}

	private Pay pay(int id) {
		for (Pay pay : pays) {
			if (pay.id == id) {
				return pay;
			}
		}
		return null;
	}

	/** Lessons of the pay record that were held. */
	private int held(int payId) {
		int n = 0;
		for (Lesson l : lessons) {
			n += l.payId == payId && l.status == 1 ? 1 : 0;
		}
		return n;
	}

	private void notice(int code, int s, String msg) {
		JsonArray notices = new JsonArray();
		notices.add(obj("id", code, "s", s, "msg", msg));
		reply(1000, notices);
	}

	private void reply(int code, JsonElement value) {
		outbox(callerId).add(new Object[] { String.valueOf(code), value });
	}

	private void push(int accountId, int code, JsonElement value) {
		outbox(accountId).add(new Object[] { String.valueOf(code), value });
	}

	private LinkedList<Object[]> outbox(int accountId) {
		return outboxes.computeIfAbsent(accountId, id -> new LinkedList<>());
	}

	private static String str(JsonObject p, String name) {
		return p.get(name).getAsString();
	}

	private static int num(JsonObject p, String name) {
		return p.get(name).getAsInt();
	}

	private static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
		}
		return o;
	}

	private void portal(HttpExchange exchange) throws IOException {
		String reply;
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			reply = handle(exchange.getRequestHeaders().getFirst("https-session"), URLDecoder.decode(body, StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			reply = "{}";
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
	}

	private void image(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		String path = exchange.getRequestURI().getPath();
		String name = path.startsWith("/image/") ? path.substring("/image/".length())
				: exchange.getRequestHeaders().getFirst("name");
		byte[] image = name == null ? null : images.get(name);
		send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image);
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
