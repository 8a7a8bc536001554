/*
 * Immutable name/value pair for one HTTP header, with value-based equality, hashing and a readable
 * string form.
 */
package app.http;

import android.text.TextUtils;

public final class Header {
   private final String name;
   private final String value;

   public final String getName() {
      return name;
   }

   public final String getValue() {
      return value;
   }

   public Header(String name, String value) {
      this.name = name;
      this.value = value;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && Header.class == o.getClass()) {
         Header other = (Header)o;
         // TextUtils.equals treats two nulls as equal, so this comparison accepts null names or
         // values.
         if (TextUtils.equals(this.name, other.name) && TextUtils.equals(this.value, other.value)) {
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Both fields must be non-null here, since hashCode is called on each; the 31 multiplier
      // mixes the name into the combined hash.
      int nameHash = name.hashCode();
      return nameHash * 31 + value.hashCode();
   }

   @Override
   public String toString() {
      return "Header[name=" + this.name + "," + "value=" + this.value + "]";
   }
}
