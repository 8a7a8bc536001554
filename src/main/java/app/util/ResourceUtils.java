/*
 * Looks up resources by name at runtime, against the package of the context held by AppHolder.
 */
package app.util;

import java.lang.reflect.Field;

import com.brivania.core.base.AppHolder;

/**
 * 
 * 注释：资源工具
 *
 */
public class ResourceUtils {
	/**
	 * 获取id资源
	 * @param res
	 * @return
	 */
	public static int getIdRes(String res) {
		// getIdentifier returns 0 when no resource of that name exists.
		return AppHolder.getInstance().getContext().getResources().getIdentifier(res, "id", AppHolder.getInstance().getContext().getPackageName());
	}


	/**
	 * 获取layout布局资源
	 * @param res
	 * @return
	 */
	public static int getLayoutRes(String res) {
		return AppHolder.getInstance().getContext().getResources().getIdentifier(res, "layout", AppHolder.getInstance().getContext().getPackageName());
	}

	/**
	 * 查找R类中的字段
	 * @param name
	 * @return
	 */
	public static Object findRField(String name, String type) {
		String rClass = AppHolder.getInstance().getContext().getPackageName() + ".R";
		try {
			// Reflects on the generated R class named after the package, scanning its nested
			// classes for the given type and then for a field with the given name.
			for (Class<?> innerClass : Class.forName(rClass).getClasses()) {

				if (innerClass.getSimpleName().equals(type)) {
					for (Field f : innerClass.getFields()) {
						if (f.getName().equals(name)) {
							//静态字段，get传入null即可取值
							return f.get(null);
						}
					}
				}
			}
		} catch (Exception e) {
		}
		// Returns null both when nothing matches and when any reflection step fails.
		return null;
	}

	public static int getStyleableRes(String name) {
        if (findRField(name, "styleable")!=null){
            // findRField runs twice; the field must hold an int, and a missing field gives 0.
            return (Integer) findRField(name, "styleable");
        }
        return 0;
    }
}
