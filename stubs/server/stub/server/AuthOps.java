/*
 * Stands in for the app's backend (service.php): the login and password ops, written from the app's
 * calls (LoginActivity, MainActivity, ForgotPasswordActivity, ChnagePasswordActicvity).
 */
package stub.server;

import com.google.gson.JsonObject;

/** login_user, send_reset_password_link, update_user_password. */
public final class AuthOps {
    private AuthOps() {
    }

    public static void register(BackendServer server) {
        server.register("login_user", AuthOps::login);
        server.register("send_reset_password_link", AuthOps::resetLink);
        server.register("update_user_password", AuthOps::updatePassword);
    }

    /** The user, the company's settings, types and bucket info and the user's modules (Model/Data). */
    static JsonObject login(Request req) {
        JsonObject user = byLogin(req.store, req.get("email"));
        if (user == null || !user.get("password").getAsString().equals(req.get("password"))) {
            return Answers.fail("Invalid username or password.");
        }
        Store s = req.store;
        String company = user.get("company_id").getAsString();
        JsonObject data = new JsonObject();
        data.add("user", user);
        data.add("settings", s.find("settings", "company_id", company));
        data.add("types", Answers.array(s.where("types", "company_id", company)));
        data.add("modules", Answers.array(s.where("modules", "user_id", user.get("user_id").getAsString())));
        data.add("aws_bucket_info", s.find("aws_bucket_info", "company_id", company));
        return Answers.ok("Login successful.", data);
    }

    /** ForgotPasswordActivity sends the username or email as "username". */
    static JsonObject resetLink(Request req) {
        JsonObject user = byLogin(req.store, req.get("username"));
        if (user == null) return Answers.fail("No account found for that username or email.");
        Store.Mail mail = new Store.Mail();
        mail.op = req.op;
        mail.subject = "Password reset";
        mail.message = "Use the link in this mail to set a new password.";
        mail.emails.add(user.get("email").getAsString());
        req.store.outbox.add(mail);
        return Answers.ok("A password reset link has been sent to your email.", null);
    }

    /** ChnagePasswordActicvity sends user_id, old_pw, new_pw and conf_pw. */
    static JsonObject updatePassword(Request req) {
        JsonObject user = req.user();
        if (user == null) return Answers.fail("Unknown user.");
        if (!user.get("password").getAsString().equals(req.get("old_pw"))) return Answers.fail("Old password is incorrect.");
        if (req.get("new_pw").isEmpty()) return Answers.fail("Please enter a new password.");
        if (!req.get("new_pw").equals(req.get("conf_pw"))) return Answers.fail("New password and confirm password do not match.");
        user.addProperty("password", req.get("new_pw"));
        return Answers.ok("Password updated successfully.", null);
    }

    private static JsonObject byLogin(Store store, String login) {
        if (login.isEmpty()) return null;
        JsonObject user = store.find("users", "username", login);
        return user != null ? user : store.find("users", "email", login);
    }
}
