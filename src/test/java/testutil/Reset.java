package testutil;

import com.data.datasdk.util.CheckFastClick;
import com.elvilia.toponlib.DGGameSdkTongJi;
import com.elvilia.toponlib.JuHeAdSdk;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Drops the process-wide state that a test changes, as a new process of the app has it. */
public class Reset {
    /**
     * Clears static fields by reflection. The array is filled in place, so lastClick stays the
     * same object.
     */
    public static void singletons() throws Exception {
        field(JuHeAdSdk.class, "instance").set(null, null);
        field(DGGameSdkTongJi.class, "gameSdkTongJi").set(null, null);
        Arrays.fill((long[]) field(CheckFastClick.class, "lastClick").get(null), 0);
    }

    /**
     * getDeclaredField finds private fields, but only those declared by the type itself, not
     * inherited ones.
     */
    public static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
