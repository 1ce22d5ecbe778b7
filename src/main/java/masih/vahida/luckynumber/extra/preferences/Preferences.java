/*
 * Stores a birth date and a from/to number range as integers in the app-private SharedPreferences
 * file named "login", returning fixed defaults for keys that were never written. getInstances
 * creates one shared instance from the first context given and returns it on every later call,
 * ignoring any other context passed. Each Save method writes a single key and commits it
 * synchronously.
 */
package masih.vahida.luckynumber.extra.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    public static Preferences preferences = null;

    private Context context;
    private SharedPreferences sharedPreferences;

    /**
     * Name of the preferences file; the MEM keys below are keys inside it.
     */
    private static String PREF_KEY = "login";
    private static String PREF_BIRTH_YEAR = "MEM1";
    private static String PREF_BIRTH_MONTH = "MEM2";
    private static String PREF_BIRTH_DAY = "MEM3";
    private static String PREF_FROM = "MEM4";
    private static String PREF_TO = "MEM5";

    public Preferences(Context context){
        this.context        = context;
        sharedPreferences   = this.context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Lazy: the first caller's context is kept for as long as the static field holds the instance.
     */
    public static Preferences getInstances(Context context){
        if(preferences == null){
            preferences = new Preferences(context);
        }
        return preferences;
    }

    public void SaveBirthYear(int value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_BIRTH_YEAR, value);
        // commit blocks until the write finishes and returns a success flag, which is not checked
        // here.
        editor.commit();
    }

    public int GetBirthYear(){
        // Falls back to 2000 if no year has been saved.
        return sharedPreferences.getInt(PREF_BIRTH_YEAR, 2000);
    }

    public void SaveBirthMonth(int value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_BIRTH_MONTH, value);
        editor.commit();
    }

    public int GetBirthMonth(){
        return sharedPreferences.getInt(PREF_BIRTH_MONTH, 0);
    }

    public void SaveBirthDay(int value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_BIRTH_DAY, value);
        editor.commit();
    }

    public int GetBirthDay(){
        return sharedPreferences.getInt(PREF_BIRTH_DAY, 1);
    }

    public void SaveFromNumber(int value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_FROM, value);
        editor.commit();
    }

    public int GetFromNumber(){
        // With nothing saved, the range defaults to 0 through 36.
        return sharedPreferences.getInt(PREF_FROM, 0);
    }

    public void SaveToNumber(int value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_TO, value);
        editor.commit();
    }

    public int GetToNumber(){
        return sharedPreferences.getInt(PREF_TO, 36);
    }
}
