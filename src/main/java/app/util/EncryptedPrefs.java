package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivania.core.base.AppHolder;

import java.util.Map;

/**
 * All values share one private preferences file. A null key reads as false or null, and a null
 * argument skips the write.
 */
public class EncryptedPrefs {
   
   private final SharedPreferences preferences =
           AppHolder.getInstance().getContext().getSharedPreferences("FY_STORAGE_PREFERENCES", Context.MODE_PRIVATE);

   public boolean getBoolean(String key)
   {
      if (key == null) {
         return false;
      }
      
      return preferences.getBoolean(key, false);
   }

   public String getEncryptedString(String name_, String key_)
   {
      if (name_ == null) {
         return null;
      }

      if (key_ == null) {
         return null;
      }

      // A missing entry reads as "", so decrypt then receives an empty string.
      String d = getString(name_);
      
      try {
         d = AesCrypt.decrypt(key_,d);
      }
      catch (Exception x) {
         x.printStackTrace();
         d = "";
      }
      return d;
   }

   public Map getEncryptedMap(String key)
   {
      if (key == null) {
         return null;
      }
      
      final String sJson = getString(key);
      return JsonUtils.parseJsonToMap(sJson);
   }

   public String getString(String key)
   {
      if (key == null) {
         return null;
      }
      
      return preferences.getString(key, "");
   }
   
   public void putBoolean2(String key, boolean value)
   {
      if (key == null) {
         return;
      }

      preferences.edit().putBoolean(key, value).apply();
   }

   public void putEncryptedString(String key, String value, String key2)
   {
      if (key == null) {
         return;
      }

      if (value == null) {
         return;
      }

      if (key2 == null) {
         return;
      }

      // If encryption fails, "" is stored under the key and replaces any earlier value.
      try {
         value = AesCrypt.encrypt(key2,value);
      }
      catch (Exception x) {
         x.printStackTrace();
         value = "";
      }

      putString2(key, value);
   }


   public void putMap(String key, Map data) {
      if (key == null) {
         return;
      }

      if (data == null) {
         return;
      }

      final String sMapString = JsonUtils.mapToJsonString(data);
      putString2(key, sMapString);
   }

   public void putString2(String key, String value)
   {
      if (key == null) {
         return;
      }

      if (value == null) {
         return;
      }

      // apply() writes to disk in the background, but reads through this object see the new value
      // at once.
      preferences.edit().putString(key, value).apply();
   }
}
