// Stand-in for the sign-in service, which is not rebuilt: it signs the student in at start with the
// account named by the system property jskf.account (default "student"); the stand-in course server
// takes the account name as the session key.
package elearning.base.login;

public class User {
    private final String sessionKey;

    private User(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public static User signIn() {
        return new User(System.getProperty("jskf.account", "student"));
    }

    public String getUFSSesstionKey() {
        return sessionKey;
    }
}
