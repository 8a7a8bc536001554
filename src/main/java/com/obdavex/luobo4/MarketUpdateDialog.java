/*
 * On the UI thread, shows a dialog that names the channel's store, taken from the task's name map
 * by channel. Its OK button exits the game through ExitClickListener.
 */
package com.obdavex.luobo4;

import android.app.AlertDialog;

class MarketUpdateDialog implements Runnable{
    final MarketLaunchTask task;

    MarketUpdateDialog(MarketLaunchTask task) {
        this.task = task;
    }

    public void run() {
        String _title = "游戏版本过低无法进入" + AppActivity.getChannelName();
        String _message = (String.format("请前往%s,更新之后重新进入游戏",task.marketNames.get(task.channel)));
        AlertDialog.Builder _dialog = new AlertDialog.Builder(AppActivity.instance)
            .setMessage(_message)
            .setTitle(_title)
            .setPositiveButton("确定", new ExitClickListener(this));
        AlertDialog _alertDialog = _dialog.create();
        _alertDialog.show();
    }
}
