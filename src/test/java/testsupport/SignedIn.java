package testsupport;

import com.google.gson.Gson;
import com.tortera.Entity.UserEntity;
import com.v4.util.UserInfoStore;

import java.lang.reflect.Field;

/**
 * A user signed in for this run: the app's store keeps the signed-in user in memory (writing it to disk needs the
 * hidden key, which stays undecoded), so a test puts the seed's user there as the login screen's answer would.
 */
public final class SignedIn {
    private SignedIn() {
    }

    public static void as(String userJson) {
        set(new Gson().fromJson(userJson, UserEntity.class));
    }

    public static void out() {
        set(null);
    }

    private static void set(UserEntity user) {
        try {
            Field f = UserInfoStore.class.getDeclaredField("cachedUser");
            f.setAccessible(true);
            f.set(UserInfoStore.getInstance(), user);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
