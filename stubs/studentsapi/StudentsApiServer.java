/*
 * Stand-in for the students API, the app's backend, which cannot be reached here: a small HTTP
 * server on localhost for the app's tests and README. Its state lives in memory, seeded from
 * /studentsapi/seed.json, and every answer is computed from the request and that state.
 * Error bodies: old API {"errors":[{"param","message"}]}; new API (handshake, GET profile, email
 * resend, timetable, lecturers, vacancies) {"message","errors":[...]}; 401 for a missing or
 * unknown api_token.
 */
package studentsapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StudentsApiServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final List<String> REACTIONS = Arrays.asList("like", "haha", "wow", "sad", "angry", "dislike");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern ATTRIBUTE_FIELD = Pattern.compile("additional_attributes\\[(.+)]");
    private static final int POSTS_PAGE = 10;
    private static final int VACANCIES_PAGE = 5;
    private static final int LECTURERS_PAGE = 20;
    private static final int MESSAGES_LIMIT = 100;
    private static final int MAX_AVATAR_BYTES = 8 * 1024 * 1024;
    private static final long DAY = 24 * 3600;
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final String baseUrl;
    private final JsonObject seed;
    private final JsonObject handshake;
    private final Set<Integer> groupIds = new HashSet<>();
    private final Map<Integer, JsonObject> managers;
    private final Map<Integer, JsonObject> posts;
    private final Map<Integer, JsonObject> lecturers;
    private final Map<Integer, JsonObject> promotions;
    private final Map<Integer, JsonObject> vacancies;
    private final List<JsonObject> classes = new ArrayList<>();

    private final Map<Integer, JsonObject> students = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** "<provider>:<token>" of a sign-in service, for a student it created without an email. */
    private final Map<String, Integer> externalLogins = new HashMap<>();
    private final Map<Integer, Set<Integer>> readPosts = new HashMap<>();
    private final Map<Integer, Set<Integer>> acceptedPosts = new HashMap<>();
    private final Map<Integer, Map<Integer, String>> postReactions = new HashMap<>();
    private final Map<Integer, byte[]> avatars = new HashMap<>();
    private final Map<Integer, Long> verificationLinkSentAt = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    /** "<studentId>:<postId>" → the last message id the student has read in that chat. */
    private final Map<String, Integer> lastReadMessage = new HashMap<>();
    private int nextStudentId;
    private int nextMessageId;
    private int avatarVersion;

    private StudentsApiServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(StudentsApiServer.class.getResourceAsStream("/studentsapi/seed.json"),
                StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, JsonObject.class);
        }
        long now = now();
        handshake = seed.getAsJsonObject("handshake");
        for (JsonElement faculty : handshake.getAsJsonArray("faculties")) {
            for (JsonElement program : faculty.getAsJsonObject().getAsJsonArray("programs")) {
                for (JsonElement group : program.getAsJsonObject().getAsJsonArray("groups")) {
                    groupIds.add(group.getAsJsonObject().get("id").getAsInt());
                }
            }
        }
        managers = byId(seed.getAsJsonArray("managers"), null);
        for (JsonObject m : managers.values()) {
            m.addProperty("display_as", str(m, "first_name") + " " + str(m, "last_name"));
        }
        posts = byId(seed.getAsJsonArray("posts"), Comparator.comparingInt((JsonObject p) -> p.get("hours_ago").getAsInt()));
        for (JsonObject p : posts.values()) {
            long createdAt = now - p.remove("hours_ago").getAsLong() * 3600;
            p.addProperty("created_at", createdAt);
            p.addProperty("updated_at", createdAt);
            p.addProperty("type_title", str(seed.getAsJsonObject("post_types"), str(p, "type")));
            p.add("manager", managers.get(p.get("manager_id").getAsInt()));
            JsonElement days = p.remove("performs_in_days");
            p.addProperty("performs_at", days == null ? null : LocalDate.now().plusDays(days.getAsLong()).toString());
            if (!p.has("is_reactions_enabled")) {
                p.addProperty("is_reactions_enabled", true);
            }
        }
        lecturers = byId(seed.getAsJsonArray("lecturers"), null);
        for (JsonObject l : lecturers.values()) {
            String last = str(l, "last_name"), first = str(l, "first_name"), middle = str(l, "middle_name");
            l.addProperty("full_name", (last + " " + first + " " + (middle == null ? "" : middle)).trim());
            l.addProperty("short_full_name", last + " " + first.charAt(0) + "." + (middle == null ? "" : " " + middle.charAt(0) + "."));
        }
        for (JsonElement c : seed.getAsJsonArray("classes")) {
            classes.add(c.getAsJsonObject());
        }
        classes.sort(Comparator.comparingInt((JsonObject c) -> c.get("day_of_week").getAsInt())
                .thenComparing(c -> str(c, "time_of_day_start")));
        promotions = byId(seed.getAsJsonArray("promotions"), null);
        vacancies = byId(seed.getAsJsonArray("vacancies"), Comparator.comparingInt((JsonObject v) -> v.get("days_ago").getAsInt()));
        for (JsonObject v : vacancies.values()) {
            v.addProperty("created_at", now - v.remove("days_ago").getAsLong() * DAY);
        }
        for (JsonElement e : seed.getAsJsonArray("students")) {
            JsonObject s = e.getAsJsonObject();
            int id = s.get("id").getAsInt();
            for (JsonElement p : s.remove("read_posts").getAsJsonArray()) {
                readOf(id).add(p.getAsInt());
            }
            for (JsonElement p : s.remove("accepted_posts").getAsJsonArray()) {
                acceptedOf(id).add(p.getAsInt());
            }
            for (Map.Entry<String, JsonElement> r : s.remove("post_reactions").getAsJsonObject().entrySet()) {
                reactionsOf(id).put(Integer.valueOf(r.getKey()), r.getValue().getAsString());
            }
            setEmailVerified(s, s.remove("email_verified").getAsBoolean());
            students.put(id, s);
            nextStudentId = Math.max(nextStudentId, id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            int studentId = studentByEmail(str(m, "student"));
            int postId = m.get("post_id").getAsInt();
            Message message = new Message(++nextMessageId, postId, studentId,
                    m.has("manager_id") ? m.get("manager_id").getAsInt() : 0, str(m, "text"),
                    now - m.get("minutes_ago").getAsLong() * 60);
            messages.add(message);
            if (message.managerId != 0) {
                markReadByManager(studentId, postId, message.createdAt);
            }
            if (!m.has("unread")) {
                lastReadMessage.put(studentId + ":" + postId, message.id);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        server.createContext("/", this::handle);
        baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Fresh state from the seed, served on localhost:port (0 picks a free port). */
    public static StudentsApiServer start(int port) {
        try {
            StudentsApiServer api = new StudentsApiServer(port);
            api.server.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** A new valid api_token for the student with this email (test set-up). */
    public synchronized String tokenFor(String email) {
        Integer id = studentByEmail(email);
        if (id == null) {
            throw new IllegalArgumentException("No student " + email);
        }
        return issueToken(id);
    }

    /** A reply of the post's manager in the student's chat of that post; it is unread until read. */
    public synchronized void addManagerMessage(int postId, String studentEmail, String text) {
        Integer studentId = studentByEmail(studentEmail);
        if (studentId == null || !posts.containsKey(postId)) {
            throw new IllegalArgumentException("No student " + studentEmail + " or post " + postId);
        }
        long now = now();
        markReadByManager(studentId, postId, now);
        messages.add(new Message(++nextMessageId, postId, studentId, posts.get(postId).get("manager_id").getAsInt(), text, now));
    }

    public static void main(String[] args) {
        StudentsApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(api.baseUrl());
    }

    // ---------------------------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        Request request = null;
        try {
            request = new Request(exchange);
            synchronized (this) {
                reply = route(request);
            }
        } catch (ApiError e) {
            reply = e.toReply(request != null && request.newApi);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new ApiError(500).add(null, "Внутренняя ошибка сервера").toReply(request != null && request.newApi);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            exchange.getResponseBody().write(reply.body);
        }
        exchange.close();
    }

    private Reply route(Request r) {
        if (r.method.equals("GET") && (r.path.equals("info") || r.path.startsWith("info/"))) {
            return infoPage(r.path.substring(Math.min(5, r.path.length())));
        }
        switch (r.route) {
            case "GET files/avatars/#":
                return avatarFile(r.ids.get(0));
            case "GET students/api/handshake":
                return ok(handshake());
            case "POST students/auth/login":
                return ok(login(r));
            case "POST students/auth/register":
                return ok(register(r));
            case "POST students/auth/password/email":
                return ok(resetPassword(r));
            case "GET students/auth/login/token/vkontakte":
                return ok(externalLogin(r, "vkontakte"));
            case "GET students/auth/login/token/facebook":
                return ok(externalLogin(r, "facebook"));
            default:
                break;
        }
        if (!r.path.startsWith("students/api/")) {
            throw notFound("path", "Страница не найдена");
        }
        int student = authenticate(r);
        Integer id = r.ids.isEmpty() ? null : r.ids.get(0);
        switch (r.route) {
            case "GET students/api/profile":
                return ok(profile(student));
            case "PATCH students/api/profile":
                return ok(updateProfile(r, student));
            case "DELETE students/api/profile":
                deleteStudent(student);
                return new Reply(204, JSON, new byte[0]);
            case "POST students/api/profile/avatar":
                return ok(uploadAvatar(r, student));
            case "DELETE students/api/profile/avatar":
                avatars.remove(student);
                students.get(student).add("avatar_url", JsonNull.INSTANCE);
                return ok(profile(student));
            case "POST students/api/profile/email/resend":
                resendVerificationLink(student);
                return new Reply(204, JSON, new byte[0]);
            case "GET students/api/posts":
                return ok(postList(r, student));
            case "GET students/api/posts/#":
                return ok(withCounters(wrap("post", postJson(post(id), student)), student));
            case "PATCH students/api/posts/#":
                return ok(updatePost(r, post(id), student));
            case "GET students/api/orders/#/messages":
                return ok(messageList(r, post(id), student));
            case "POST students/api/orders/#/messages":
                return ok(sendMessage(r, post(id), student));
            case "POST students/api/orders/#/messages/read":
                lastReadMessage.put(student + ":" + post(id).get("id").getAsInt(), chat(student, id).stream().mapToInt(m -> m.id).max().orElse(0));
                return ok(withCounters(new JsonObject(), student));
            case "GET students/api/timetable/week":
                return ok(timetableWeek(r, student));
            case "GET students/api/lecturers":
                return ok(lecturerList(r, student));
            case "GET students/api/lecturers/#":
                return ok(withCounters(wrap("lecturer", find(lecturers, id, "Преподаватель не найден")), student));
            case "GET students/api/promotions":
                return ok(withCounters(wrap("promotions", array(promotions.values())), student));
            case "GET students/api/promotions/#":
                return ok(withCounters(wrap("promotion", find(promotions, id, "Акция не найдена")), student));
            case "GET students/api/vacancies":
                return ok(page(r, "vacancies", new ArrayList<>(vacancies.values()), VACANCIES_PAGE, student));
            case "GET students/api/vacancies/#":
                return ok(withCounters(wrap("vacancy", find(vacancies, id, "Вакансия не найдена")), student));
            default:
                throw notFound("path", "Страница не найдена");
        }
    }

    private int authenticate(Request r) {
        String token = r.query("api_token");
        Integer student = tokens.get(token);
        if (student == null) {
            throw new ApiError(401).add("api_token", token.isEmpty() ? "Требуется авторизация" : "Сессия истекла, войдите снова");
        }
        return student;
    }

    // ---------------------------------------------------------------------------------- handshake, info

    private JsonObject handshake() {
        JsonObject h = handshake.deepCopy();
        h.getAsJsonObject("sources").addProperty("info", baseUrl + "info");
        JsonObject body = wrap("handshake", h);
        body.add("context", new JsonObject());
        return body;
    }

    private Reply infoPage(String name) {
        JsonObject page = seed.getAsJsonObject("info_pages").getAsJsonObject(name);
        if (page == null) {
            return new Reply(404, "text/html; charset=utf-8", "<h1>Страница не найдена</h1>".getBytes(StandardCharsets.UTF_8));
        }
        String html = "<!DOCTYPE html><html lang=\"ru\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + str(page, "title")
                + "</title></head><body><h1>" + str(page, "title") + "</h1>" + str(page, "body") + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------------------------- auth

    private JsonObject login(Request r) {
        String email = r.form("email").trim(), password = r.form("password");
        ApiError errors = new ApiError(422);
        errors.check(!email.isEmpty(), "email", "Укажите адрес электронной почты");
        errors.check(!password.isEmpty(), "password", "Укажите пароль");
        errors.throwIfAny();
        Integer id = studentByEmail(email);
        if (id == null || !password.equals(str(students.get(id), "password"))) {
            throw new ApiError(422).add("email", "Неверный адрес электронной почты или пароль");
        }
        return wrap("api_token", issueToken(id));
    }

    private JsonObject register(Request r) {
        String last = r.form("last_name").trim(), first = r.form("first_name").trim(), middle = r.form("middle_name").trim();
        String email = r.form("email").trim(), password = r.form("password");
        ApiError errors = new ApiError(422);
        errors.check(!last.isEmpty(), "last_name", "Укажите фамилию");
        errors.check(!first.isEmpty(), "first_name", "Укажите имя");
        checkEmail(errors, email, -1);
        checkPassword(errors, password);
        errors.throwIfAny();
        return wrap("api_token", issueToken(newStudent(last, first, middle, email, password, false)));
    }

    private JsonObject resetPassword(Request r) {
        String email = r.form("email").trim();
        if (email.isEmpty()) {
            throw new ApiError(422).add("email", "Укажите адрес электронной почты");
        }
        if (studentByEmail(email) == null) {
            throw new ApiError(422).add("email", "Студент с таким адресом электронной почты не найден");
        }
        return wrap("message", "Ссылка для сброса пароля отправлена на " + email);
    }

    /** The sign-in services are not asked: any non-empty token signs in (or creates) the student. */
    private JsonObject externalLogin(Request r, String provider) {
        String token = r.query("token").trim(), email = r.query("email").trim();
        if (token.isEmpty()) {
            throw new ApiError(422).add("token", "Не получен токен " + (provider.equals("facebook") ? "Facebook" : "ВКонтакте"));
        }
        if (!email.isEmpty() && !EMAIL.matcher(email).matches()) {
            throw new ApiError(422).add("email", "Неверный формат адреса электронной почты");
        }
        Integer id = email.isEmpty() ? externalLogins.get(provider + ":" + token) : studentByEmail(email);
        if (id == null) {
            id = newStudent("Студент", "Новый", "", email.isEmpty() ? null : email, null, !email.isEmpty());
            externalLogins.put(provider + ":" + token, id);
        }
        return wrap("api_token", issueToken(id));
    }

    private int newStudent(String last, String first, String middle, String email, String password, boolean verified) {
        int id = nextStudentId++;
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("email", email);
        s.addProperty("password", password);
        s.addProperty("last_name", last);
        s.addProperty("first_name", first);
        s.addProperty("middle_name", middle);
        s.addProperty("group_id", 0);
        s.addProperty("is_member_of_trade_union", false);
        s.addProperty("rating", 0);
        s.addProperty("rating_title", "Новичок");
        s.add("additional_attributes", new JsonObject());
        setEmailVerified(s, verified);
        students.put(id, s);
        return id;
    }

    private String issueToken(int student) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, student);
        return token;
    }

    // ---------------------------------------------------------------------------------- profile

    private JsonObject profile(int student) {
        JsonObject s = students.get(student).deepCopy();
        s.remove("password");
        s.addProperty("display_as", str(s, "last_name") + " " + str(s, "first_name"));
        s.add("counters", counters(student));
        return withCounters(wrap("student", s), student);
    }

    private JsonObject updateProfile(Request r, int student) {
        JsonObject s = students.get(student);
        Map<String, String> f = r.form;
        ApiError errors = new ApiError(422);
        for (String key : new String[]{"last_name", "first_name"}) {
            if (f.containsKey(key)) {
                errors.check(!f.get(key).trim().isEmpty(), key, "Поле не может быть пустым");
            }
        }
        if (f.containsKey("email")) {
            checkEmail(errors, f.get("email").trim(), student);
        }
        if (f.containsKey("password")) {
            checkPassword(errors, f.get("password"));
        }
        String birthday = f.containsKey("birthday") ? f.get("birthday").trim() : null;
        if (birthday != null && !birthday.isEmpty()) {
            birthday = parseDate(birthday);
            errors.check(birthday != null, "birthday", "Неверный формат даты");
        }
        Integer group = f.containsKey("group_id") ? parseInt(f.get("group_id")) : null;
        if (f.containsKey("group_id")) {
            errors.check(group != null && (group == 0 || groupIds.contains(group)), "group_id", "Группа не найдена");
        }
        String union = f.get("is_member_of_trade_union");
        if (union != null) {
            errors.check(union.matches("[01]|true|false"), "is_member_of_trade_union", "Недопустимое значение");
        }
        Map<String, JsonArray> attributes = new LinkedHashMap<>();
        for (Map.Entry<String, String> field : f.entrySet()) {
            Matcher m = ATTRIBUTE_FIELD.matcher(field.getKey());
            if (m.matches()) {
                attributes.put(m.group(1), checkAttribute(errors, field.getKey(), m.group(1), field.getValue()));
            }
        }
        errors.throwIfAny();

        for (String key : new String[]{"last_name", "first_name", "middle_name", "phone", "facebook_url", "vkontakte_url", "instagram_url"}) {
            if (f.containsKey(key)) {
                String value = f.get(key).trim();
                s.addProperty(key, value.isEmpty() && !key.endsWith("_name") ? null : value);
            }
        }
        if (f.containsKey("email") && !f.get("email").trim().equalsIgnoreCase(str(s, "email"))) {
            s.addProperty("email", f.get("email").trim());
            setEmailVerified(s, false);
            verificationLinkSentAt.remove(student);
        }
        if (f.containsKey("password")) {
            s.addProperty("password", f.get("password"));
        }
        if (birthday != null) {
            s.addProperty("birthday", birthday.isEmpty() ? null : birthday);
        }
        if (group != null) {
            s.addProperty("group_id", group);
        }
        if (union != null) {
            s.addProperty("is_member_of_trade_union", union.equals("1") || union.equals("true"));
        }
        JsonObject values = s.getAsJsonObject("additional_attributes");
        for (Map.Entry<String, JsonArray> a : attributes.entrySet()) {
            if (a.getValue().size() == 0) {
                values.remove(a.getKey());
            } else {
                values.add(a.getKey(), a.getValue());
            }
        }
        return profile(student);
    }

    private JsonArray checkAttribute(ApiError errors, String param, String attributeId, String value) {
        JsonArray values = new JsonArray();
        for (String v : value.split(",")) {
            if (!v.trim().isEmpty()) {
                values.add(v.trim());
            }
        }
        for (JsonElement e : handshake.getAsJsonArray("additional_attributes")) {
            JsonObject attribute = e.getAsJsonObject();
            if (attributeId.equals(str(attribute, "id"))) {
                Set<String> known = new HashSet<>();
                for (JsonElement v : attribute.getAsJsonArray("values")) {
                    known.add(str(v.getAsJsonObject(), "id"));
                }
                for (JsonElement v : values) {
                    errors.check(known.contains(v.getAsString()), param, "Недопустимое значение: " + v.getAsString());
                }
                errors.check(values.size() <= 1 || !"select-single".equals(str(attribute, "type")), param,
                        "Можно выбрать только одно значение");
                return values;
            }
        }
        errors.add(param, "Неизвестный атрибут");
        return values;
    }

    private void checkEmail(ApiError errors, String email, int self) {
        Integer owner = studentByEmail(email);
        if (email.isEmpty()) {
            errors.add("email", "Укажите адрес электронной почты");
        } else if (!EMAIL.matcher(email).matches()) {
            errors.add("email", "Неверный формат адреса электронной почты");
        } else if (owner != null && owner != self) {
            errors.add("email", "Этот адрес электронной почты уже занят");
        }
    }

    private static void checkPassword(ApiError errors, String password) {
        errors.check(password.length() >= 6, "password", "Пароль должен содержать не менее 6 символов");
    }

    private void setEmailVerified(JsonObject s, boolean verified) {
        s.addProperty("email_verified_at", verified ? now() : 0);
        s.addProperty("email_verification_deadline", verified ? 0 : now() + 7 * DAY);
    }

    private JsonObject uploadAvatar(Request r, int student) {
        byte[] image = r.part("avatar");
        if (image == null || image.length == 0) {
            throw new ApiError(422).add("avatar", "Выберите изображение");
        }
        if (image.length > MAX_AVATAR_BYTES) {
            throw new ApiError(422).add("avatar", "Размер изображения не должен превышать 8 МБ");
        }
        avatars.put(student, image);
        students.get(student).addProperty("avatar_url", baseUrl + "files/avatars/" + student + "?v=" + ++avatarVersion);
        return profile(student);
    }

    private Reply avatarFile(int student) {
        byte[] data = avatars.get(student);
        if (data == null) {
            throw notFound("avatar", "Изображение не найдено");
        }
        return new Reply(200, "image/png", data);
    }

    private void resendVerificationLink(int student) {
        JsonObject s = students.get(student);
        if (!handshake.get("is_email_verification_enabled").getAsBoolean() || s.get("email_verified_at").getAsLong() > 0) {
            throw new ApiError(422).add("email", "Адрес электронной почты уже подтверждён");
        }
        if (str(s, "email") == null) {
            throw new ApiError(422).add("email", "Укажите адрес электронной почты в профиле");
        }
        long now = now(), timeout = handshake.get("email_verification_timeout").getAsLong();
        Long sentAt = verificationLinkSentAt.get(student);
        if (sentAt != null && now - sentAt < timeout) {
            throw new ApiError(429).add(null, "Письмо уже отправлено. Повторить можно через " + (timeout - (now - sentAt)) + " с");
        }
        verificationLinkSentAt.put(student, now);
    }

    private void deleteStudent(int student) {
        students.remove(student);
        tokens.values().removeIf(id -> id == student);
        externalLogins.values().removeIf(id -> id == student);
        readPosts.remove(student);
        acceptedPosts.remove(student);
        postReactions.remove(student);
        avatars.remove(student);
        verificationLinkSentAt.remove(student);
        messages.removeIf(m -> m.studentId == student);
        lastReadMessage.keySet().removeIf(key -> key.startsWith(student + ":"));
    }

    /** {"posts-unread": n, "unread-chats-by-post": {"<postId>": n}} from the student's state. */
    private JsonObject counters(int student) {
        int unread = 0;
        for (Integer post : posts.keySet()) {
            unread += readOf(student).contains(post) ? 0 : 1;
        }
        JsonObject chats = new JsonObject();
        for (Message m : messages) {
            if (m.studentId == student && m.managerId != 0 && m.id > lastReadMessage.getOrDefault(student + ":" + m.postId, 0)) {
                String key = String.valueOf(m.postId);
                chats.addProperty(key, chats.has(key) ? chats.get(key).getAsInt() + 1 : 1);
            }
        }
        JsonObject counters = new JsonObject();
        counters.addProperty("posts-unread", unread);
        counters.add("unread-chats-by-post", chats);
        return counters;
    }

    private JsonObject withCounters(JsonObject body, int student) {
        body.add("context", new JsonObject());
        body.add("counters", counters(student));
        return body;
    }

    // ---------------------------------------------------------------------------------- posts, chats

    private JsonObject post(int id) {
        JsonObject post = posts.get(id);
        if (post == null) {
            throw notFound("post_id", "Публикация не найдена");
        }
        return post;
    }

    private JsonObject postJson(JsonObject post, int student) {
        int id = post.get("id").getAsInt();
        JsonObject o = post.deepCopy();
        o.remove("manager_id");
        o.addProperty("is_read", readOf(student).contains(id));
        o.addProperty("is_accepted", acceptedOf(student).contains(id));
        o.addProperty("reaction_id", reactionsOf(student).get(id));
        JsonObject counts = new JsonObject();
        for (String reaction : REACTIONS) {
            JsonElement others = post.getAsJsonObject("reactions").get(reaction);
            int n = others == null ? 0 : others.getAsInt();
            for (Map<Integer, String> chosen : postReactions.values()) {
                n += reaction.equals(chosen.get(id)) ? 1 : 0;
            }
            counts.addProperty(reaction, n);
        }
        o.add("reactions", counts);
        return o;
    }

    private JsonObject postList(Request r, int student) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject post : posts.values()) {
            all.add(postJson(post, student));
        }
        JsonObject body = page(r, "posts", all, POSTS_PAGE, student);
        JsonElement next = body.get("next_url_query_args");
        String url = next.isJsonNull() ? null : "students/api/posts?page=" + next.getAsJsonObject().get("page").getAsString();
        body.addProperty("next_url", url == null ? null : "/" + url);
        body.addProperty("full_next_url", url == null ? null : baseUrl + url);
        return body;
    }

    private JsonObject updatePost(Request r, JsonObject post, int student) {
        int id = post.get("id").getAsInt();
        String read = r.form.get("is_read"), accepted = r.form.get("is_accepted"), reaction = r.form.get("reaction_id");
        ApiError errors = new ApiError(422);
        if (read != null) {
            errors.check(read.matches("[01]"), "is_read", "Недопустимое значение");
        }
        if (accepted != null) {
            errors.check(accepted.matches("[01]"), "is_accepted", "Недопустимое значение");
            errors.check("event".equals(str(post, "type")), "is_accepted", "Принять участие можно только в мероприятии");
        }
        if (reaction != null && !reaction.isEmpty()) {
            errors.check(REACTIONS.contains(reaction), "reaction_id", "Неизвестная реакция");
            errors.check(post.get("is_reactions_enabled").getAsBoolean(), "reaction_id", "Реакции к этой публикации отключены");
        }
        errors.throwIfAny();
        if (read != null) {
            toggle(readOf(student), id, read.equals("1"));
        }
        if (accepted != null) {
            toggle(acceptedOf(student), id, accepted.equals("1"));
        }
        if (reaction != null) {
            if (reaction.isEmpty()) {
                reactionsOf(student).remove(id);
            } else {
                reactionsOf(student).put(id, reaction);
            }
        }
        return withCounters(wrap("post", postJson(post, student)), student);
    }

    /** The student's chat of a post, newest first. */
    private List<Message> chat(int student, int post) {
        List<Message> chat = new ArrayList<>();
        for (Message m : messages) {
            if (m.studentId == student && m.postId == post) {
                chat.add(0, m);
            }
        }
        return chat;
    }

    private JsonObject messageList(Request r, JsonObject post, int student) {
        int limit = intParam(r, "limit", MESSAGES_LIMIT, 1), offset = intParam(r, "offset", 0, 0);
        List<Message> chat = chat(student, post.get("id").getAsInt());
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(offset + limit, chat.size()); i++) {
            items.add(messageJson(chat.get(i)));
        }
        JsonObject next = null;
        if (offset + limit < chat.size()) {
            next = wrap("limit", String.valueOf(limit));
            next.addProperty("offset", String.valueOf(offset + limit));
        }
        JsonObject body = wrap("messages", items);
        body.add("next_url_query_args", next);
        return withCounters(body, student);
    }

    private JsonObject sendMessage(Request r, JsonObject post, int student) {
        String text = r.form("text").trim();
        if (text.isEmpty()) {
            throw new ApiError(422).add("text", "Введите текст сообщения");
        }
        Message message = new Message(++nextMessageId, post.get("id").getAsInt(), student, 0, text, now());
        messages.add(message);
        lastReadMessage.put(student + ":" + message.postId, message.id);
        return withCounters(wrap("message", messageJson(message)), student);
    }

    private JsonObject messageJson(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("text", m.text);
        o.add("manager", m.managerId == 0 ? null : managers.get(m.managerId));
        o.addProperty("read_by_manager_at", m.readByManagerAt);
        o.addProperty("created_at", m.createdAt);
        return o;
    }

    /** A manager who answers has read the student's earlier messages. */
    private void markReadByManager(int student, int post, long at) {
        for (Message m : messages) {
            if (m.studentId == student && m.postId == post && m.managerId == 0 && m.readByManagerAt == null) {
                m.readByManagerAt = at;
            }
        }
    }

    // ---------------------------------------------------------------------------------- content

    private JsonObject timetableWeek(Request r, int student) {
        Integer group = parseInt(r.query("group_id"));
        if (group == null || group == 0) {
            throw new ApiError(422).add("group_id", "Не выбрана группа");
        }
        if (!groupIds.contains(group)) {
            throw notFound("group_id", "Группа не найдена");
        }
        String date = r.query("date").isEmpty() ? LocalDate.now().toString() : parseDate(r.query("date"));
        if (date == null) {
            throw new ApiError(422).add("date", "Неверный формат даты");
        }
        LocalDate day = LocalDate.parse(date);
        LocalDate monday = day.minusDays(day.getDayOfWeek().getValue() - 1);
        boolean byParity = classes.stream().anyMatch(c -> c.get("group_id").getAsInt() == group && str(c, "parity") != null);
        JsonObject weeks = new JsonObject();
        weeks.add("prev", week(monday.minusWeeks(1), byParity));
        weeks.add("current", week(monday, byParity));
        weeks.add("next", week(monday.plusWeeks(1), byParity));
        JsonArray items = new JsonArray();
        for (JsonObject c : classes) {
            String parity = str(c, "parity");
            if (c.get("group_id").getAsInt() == group && (parity == null || parity.equals(parity(monday)))) {
                items.add(classJson(c, monday));
            }
        }
        JsonObject body = wrap("weeks", weeks);
        body.add("classes", items);
        return withCounters(body, student);
    }

    /** Odd or even by the ISO week number of the week's Monday. */
    private static String parity(LocalDate monday) {
        return monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) % 2 == 1 ? "odd" : "even";
    }

    /** Without parity (null) for a group none of whose classes depend on it. */
    private static JsonObject week(LocalDate monday, boolean byParity) {
        JsonObject week = wrap("parity", byParity ? parity(monday) : null);
        week.addProperty("start_date", monday.toString());
        week.addProperty("end_date", monday.plusDays(6).toString());
        return week;
    }

    private JsonObject classJson(JsonObject c, LocalDate monday) {
        int day = c.get("day_of_week").getAsInt();
        JsonObject lecturer = lecturers.get(c.get("lecturer_id").getAsInt());
        JsonObject form = seed.getAsJsonObject("class_forms").getAsJsonObject(str(c, "form")).deepCopy();
        form.addProperty("id", str(c, "form"));
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.addProperty("date", monday.plusDays(day - 1).toString());
        o.addProperty("day_of_week", String.valueOf(day));
        o.add("time_of_day_start", c.get("time_of_day_start"));
        o.add("time_of_day_end", c.get("time_of_day_end"));
        o.add("form_", form);
        o.add("classroom", c.get("classroom"));
        o.addProperty("comment", str(c, "comment"));
        o.add("subject_display_as", c.get("subject"));
        o.add("subject", wrap("name", str(c, "subject")));
        o.add("lecturer_display_as", lecturer.get("short_full_name"));
        o.add("lecturer", lecturer);
        return o;
    }

    private JsonObject lecturerList(Request r, int student) {
        int size = intParam(r, "page_size", LECTURERS_PAGE, -1);
        if (size == 0) {
            throw new ApiError(422).add("page_size", "Недопустимый размер страницы");
        }
        return page(r, "lecturers", new ArrayList<>(lecturers.values()), size < 0 ? Math.max(lecturers.size(), 1) : size, student);
    }

    /** One page (by "page") of the items; the next page's args are this request's query with the next page. */
    private JsonObject page(Request r, String key, List<JsonObject> all, int size, int student) {
        int page = intParam(r, "page", 1, 1);
        JsonArray items = new JsonArray();
        for (long i = (long) (page - 1) * size; i < Math.min((long) page * size, all.size()); i++) {
            items.add(all.get((int) i));
        }
        JsonObject next = null;
        if ((long) page * size < all.size()) {
            next = new JsonObject();
            for (Map.Entry<String, String> arg : r.query.entrySet()) {
                next.addProperty(arg.getKey(), arg.getValue());
            }
            next.remove("api_token");
            next.addProperty("page", String.valueOf(page + 1));
        }
        JsonObject body = wrap(key, items);
        body.add("next_url_query_args", next);
        return withCounters(body, student);
    }

    private static JsonObject find(Map<Integer, JsonObject> items, int id, String message) {
        JsonObject item = items.get(id);
        if (item == null) {
            throw notFound("id", message);
        }
        return item;
    }

    // ---------------------------------------------------------------------------------- helpers

    private Set<Integer> readOf(int student) {
        return readPosts.computeIfAbsent(student, k -> new HashSet<>());
    }

    private Set<Integer> acceptedOf(int student) {
        return acceptedPosts.computeIfAbsent(student, k -> new HashSet<>());
    }

    private Map<Integer, String> reactionsOf(int student) {
        return postReactions.computeIfAbsent(student, k -> new HashMap<>());
    }

    private static void toggle(Set<Integer> set, int id, boolean on) {
        if (on) {
            set.add(id);
        } else {
            set.remove(id);
        }
    }

    private Integer studentByEmail(String email) {
        for (JsonObject s : students.values()) {
            if (email != null && email.equalsIgnoreCase(str(s, "email"))) {
                return s.get("id").getAsInt();
            }
        }
        return null;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The items of a seed array by id, in the given order (else the seed's). */
    private static Map<Integer, JsonObject> byId(JsonArray array, Comparator<JsonObject> order) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : array) {
            items.add(e.getAsJsonObject());
        }
        if (order != null) {
            items.sort(order);
        }
        Map<Integer, JsonObject> map = new LinkedHashMap<>();
        for (JsonObject item : items) {
            map.put(item.get("id").getAsInt(), item);
        }
        return map;
    }

    private static JsonArray array(Iterable<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    private static JsonObject wrap(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Integer parseInt(String s) {
        return s != null && s.trim().matches("-?\\d{1,9}") ? Integer.valueOf(s.trim()) : null;
    }

    /** "yyyy-M-d" (the app does not pad) as "yyyy-MM-dd", or null. */
    private static String parseDate(String s) {
        String[] parts = s.trim().split("-");
        try {
            return parts.length == 3 ? LocalDate.of(parseInt(parts[0]), parseInt(parts[1]), parseInt(parts[2])).toString() : null;
        } catch (DateTimeException | NullPointerException e) {
            return null;
        }
    }

    private static int intParam(Request r, String key, int fallback, int min) {
        Integer value = r.query(key).isEmpty() ? Integer.valueOf(fallback) : parseInt(r.query(key));
        if (value == null || value < min) {
            throw new ApiError(422).add(key, "Недопустимое значение параметра " + key);
        }
        return value;
    }

    private static ApiError notFound(String param, String message) {
        return new ApiError(404).add(param, message);
    }

    private static Reply ok(JsonObject body) {
        return new Reply(200, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq)), value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!map.containsKey(key) || !value.isEmpty()) {
                map.put(key, value);
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Message {
        final int id;
        final int postId;
        final int studentId;
        /** 0 for the student's own message. */
        final int managerId;
        final String text;
        final long createdAt;
        Long readByManagerAt;

        Message(int id, int postId, int studentId, int managerId, String text, long createdAt) {
            this.id = id;
            this.postId = postId;
            this.studentId = studentId;
            this.managerId = managerId;
            this.text = text;
            this.createdAt = createdAt;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** An error answer; its errors are collected by check/add and sent in the API's shape. */
    private static final class ApiError extends RuntimeException {
        final int status;
        final JsonArray errors = new JsonArray();

        ApiError(int status) {
            super(null, null, false, false);
            this.status = status;
        }

        ApiError add(String param, String message) {
            JsonObject error = wrap("param", param);
            error.addProperty("message", message);
            errors.add(error);
            return this;
        }

        void check(boolean valid, String param, String message) {
            if (!valid) {
                add(param, message);
            }
        }

        void throwIfAny() {
            if (errors.size() > 0) {
                throw this;
            }
        }

        Reply toReply(boolean newApi) {
            JsonObject body = new JsonObject();
            if (newApi) {
                body.add("message", errors.get(0).getAsJsonObject().get("message"));
            }
            body.add("errors", errors);
            return new Reply(status, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A request: its path without empty segments, and a route key with numeric segments as "#". */
    private static final class Request {
        final String method;
        final String path;
        final String route;
        final List<Integer> ids = new ArrayList<>();
        final Map<String, String> query;
        final Map<String, String> form;
        final String contentType;
        final byte[] body;
        final boolean newApi;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            List<String> segments = new ArrayList<>();
            StringBuilder route = new StringBuilder();
            for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
                if (!segment.isEmpty()) {
                    segment = decode(segment);
                    segments.add(segment);
                    boolean id = segment.matches("\\d{1,9}");
                    if (id) {
                        ids.add(Integer.valueOf(segment));
                    }
                    route.append(route.length() == 0 ? "" : "/").append(id ? "#" : segment);
                }
            }
            path = String.join("/", segments);
            this.route = method + " " + route;
            query = parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            contentType = type == null ? "" : type;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            body = out.toByteArray();
            form = contentType.startsWith("application/x-www-form-urlencoded")
                    ? parseForm(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
            newApi = path.matches("students/api/(handshake|timetable|lecturers|vacancies|profile/email/resend)(/.*)?")
                    || (path.equals("students/api/profile") && method.equals("GET"));
        }

        String query(String key) {
            return query.containsKey(key) ? query.get(key) : "";
        }

        String form(String key) {
            return form.containsKey(key) ? form.get(key) : "";
        }

        /** The bytes of the named part of a multipart/form-data body, or null. */
        byte[] part(String name) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!contentType.startsWith("multipart/form-data") || !boundary.find()) {
                return null;
            }
            String text = new String(body, StandardCharsets.ISO_8859_1), delimiter = "--" + boundary.group(1);
            Pattern named = Pattern.compile("(?i)content-disposition:[^\\r\\n]*[;\\s]name=\"" + Pattern.quote(name) + "\"");
            for (int at = text.indexOf(delimiter); at >= 0 && !text.startsWith("--", at + delimiter.length()); ) {
                int headersEnd = text.indexOf("\r\n\r\n", at), end = text.indexOf("\r\n" + delimiter, headersEnd);
                if (headersEnd < 0 || end < 0) {
                    return null;
                }
                String headers = text.substring(at, headersEnd);
                if (named.matcher(headers).find()) {
                    return Arrays.copyOfRange(body, headersEnd + 4, end);
                }
                at = end + 2;
            }
            return null;
        }
    }
}
