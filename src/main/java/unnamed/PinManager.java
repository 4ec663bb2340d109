package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the pin, the security question and the answer in the app's SharedPreferences. Creating an
 * instance binds the static calls to the preferences and reads what they hold.
 */
public class PinManager {

    private static SharedPreferences preferences;
    private static Map<String, Object> values;

    public PinManager(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        refresh();
    }

    /**
     * Re-reads the stored values from the preferences.
     */
    public static void refresh() {
        values = new HashMap<String, Object>(preferences.getAll());
    }

    private static void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
        refresh();
    }

    private static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
        refresh();
    }

    private static boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public static void setPin(String pin) {
        putString("pin", pin);
    }

    public static String getPin() {
        return (String) values.get("pin");
    }

    public static void setPinSet(boolean pinSet) {
        putBoolean("pinSet", pinSet);
    }

    public static boolean isPinSet() {
        return getBoolean("pinSet");
    }

    public static void saveQuestionIndex(String index) {
        putString("questionIndex", index);
    }

    /**
     * "0", the "Select Question" entry, when no question is saved.
     */
    public static String getQuestionIndex() {
        return values.containsKey("questionIndex") ? (String) values.get("questionIndex") : "0";
    }

    public static void saveAnswer(String answer) {
        putString("answer", answer);
    }

    public static String getAnswer() {
        return (String) values.get("answer");
    }

    public static boolean isVisibleFolder() {
        return getBoolean("visibleFolder");
    }

    public static boolean hasSecondPin() {
        return values.get("secondPin") != null;
    }

    public static String getSecondPin() {
        return (String) values.get("secondPin");
    }

    public static void setSecondPinUnlocked(boolean unlocked) {
        putBoolean("secondPinUnlocked", unlocked);
    }

    public static boolean isSecondPinUnlocked() {
        return getBoolean("secondPinUnlocked");
    }
}
