/*
 * Adds nothing to FileProvider; it only provides a separately named provider class.
 */
package com.obdavex.luobo.plugin.common;

import android.support.v4.content.FileProvider;

public class QQShareFileProvider extends FileProvider {
}
