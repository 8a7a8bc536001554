/*
 * Writes debug lines to the Android log under the tag "#fy", prefixed with the calling file,
 * method and line, but only when GameConfig's debug flag or debug-device value is "1".
 */
package app.util;

import android.util.Log;

import app.config.GameConfig;

/**
 * 
 * 注释：日志工具类
 *
 */
public class Logger {

	public static void debug(Object msg) {
		if (!isEnabled()) {
			return;
		}
		StackTraceElement caller = callerStackElement();
		Log.d("#fy", buildLogMessage(msg, caller));
	}

	private static String buildLogHeader(StackTraceElement caller) {
		return "#fy>>file:" + getFileName(caller) + ">>method:"
				+ getMethodName(caller) + ">>line:"
				+ getLineNumber(caller) + ">>>>";
	}

	private static String buildLogMessage(Object msg, StackTraceElement caller) {
		String ret = "";
		// A null msg logs the header alone, e.g. "#fy>>file:Foo.java>>method:bar>>line:12>>>>".
		if (msg == null) {
			ret = ret + buildLogHeader(caller);
		} else {
			ret = buildLogHeader(caller) + msg.toString();
		}

		return ret;
	}

	/**
	 * 调用debug的方法所在的栈帧
	 */
	private static StackTraceElement callerStackElement() {
		// Index 4 depends on debug calling this method directly; putting another helper between
		// the two shifts the reported frame.
		return Thread.currentThread().getStackTrace()[4];
	}

	private static String getFileName(StackTraceElement caller) {
		return caller.getFileName();
	}

	private static String getLineNumber(StackTraceElement caller) {
		return "" + caller.getLineNumber();
	}

	private static String getMethodName(StackTraceElement caller) {
		return caller.getMethodName();
	}

	private static boolean isEnabled() {
		return "1".equals(GameConfig.getInstance().debugFlag)||"1".equals(GameConfig.getInstance().getDebugDevice());
	}

}
