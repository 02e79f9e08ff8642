/*
 * Opens the same preferences file as ModelsCtrl and reads two stored color strings, each falling
 * back to the same ARGB hex default when the key has not been saved.
 */
package com.lornetia.innovat.gmuralwebmaestro.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

public class SharedPreferencesMaestro {
    private SharedPreferences preferences;
    public SharedPreferencesMaestro(FragmentActivity mcontext){
        preferences=mcontext.getSharedPreferences(ModelsCtrl.strPreferences, Context.MODE_PRIVATE);
    }

    public String MainColor(){
        return  preferences.getString("MainColor","#FF3F51B4");
    }
    public String AccentColor(){
        return  preferences.getString("AccentColor","#FF3F51B4");
    }
}
