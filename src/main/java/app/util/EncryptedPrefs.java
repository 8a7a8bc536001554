/*
 * Wraps one private SharedPreferences file with typed accessors that ignore null keys and values.
 * Encrypted strings pass through AesCrypt with a password supplied by the caller. Maps are stored
 * as JSON strings through JsonUtils. Every write goes through apply(), which updates memory at
 * once and writes to disk in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivania.core.base.AppHolder;

import java.util.Map;

public class EncryptedPrefs {
   
   /**
    * Resolved when the object is built, so AppHolder must already hold a context; all instances
    * share the same named file.
    */
   private final SharedPreferences preferences =
           AppHolder.getInstance().getContext().getSharedPreferences("FY_STORAGE_PREFERENCES", Context.MODE_PRIVATE);

   public boolean getBoolean(String key)
   {
      if (key == null) {
         return false;
      }
      
      return preferences.getBoolean(key, false);
   }

   public String getEncryptedString(String key, String password)
   {
      if (key == null) {
         return null;
      }

      if (password == null) {
         return null;
      }

      String value = getString(key);
      
      try {
         // A missing key yields "" from getString, and that is what is decrypted. Any failure
         // returns "" after printing the stack trace, so a failure looks the same as an empty
         // value.
         value = AesCrypt.decrypt(password,value);
      }
      catch (Exception x) {
         x.printStackTrace();
         value = "";
      }
      return value;
   }

   public Map getEncryptedMap(String key)
   {
      if (key == null) {
         return null;
      }
      
      // Reads the plain JSON string written by putMap; no decryption is applied on this path.
      final String sJson = getString(key);
      return JsonUtils.parseJsonToMap(sJson);
   }

   public String getString(String key)
   {
      if (key == null) {
         return null;
      }
      
      // A missing key returns "", not null; null comes back only for a null key.
      return preferences.getString(key, "");
   }
   
   public void putBoolean(String key, boolean value)
   {
      if (key == null) {
         return;
      }

      preferences.edit().putBoolean(key, value).apply();
   }

   public void putEncryptedString(String key, String value, String password)
   {
      if (key == null) {
         return;
      }

      // A null key, value or password returns early and leaves any existing entry unchanged.
      if (value == null) {
         return;
      }

      if (password == null) {
         return;
      }

      try {
         // If encryption fails, "" is stored under the key and replaces its previous value.
         value = AesCrypt.encrypt(password,value);
      }
      catch (Exception x) {
         x.printStackTrace();
         value = "";
      }

      putString(key, value);
   }


   public void putMap(String key, Map data) {
      if (key == null) {
         return;
      }

      if (data == null) {
         return;
      }

      final String sMapString = JsonUtils.mapToJsonString(data);
      putString(key, sMapString);
   }

   public void putString(String key, String value)
   {
      if (key == null) {
         return;
      }

      if (value == null) {
         return;
      }

      preferences.edit().putString(key, value).apply();
   }
}
