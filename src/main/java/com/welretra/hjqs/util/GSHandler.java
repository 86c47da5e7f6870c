/*
 * Keeps one process-wide crash handler that appends each uncaught exception's stack trace to
 * crash.log, then passes the crash on to the handler that was installed before it. init must run
 * before a crash, because the file location comes from the stored context.
 */
package com.welretra.hjqs.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Crash handler: writes the stack trace of an uncaught exception to crash.log in the app's files
 * folder, then lets the previous handler end the app.
 */
public class GSHandler implements Thread.UncaughtExceptionHandler {

	private static final GSHandler instance = new GSHandler();
	private Context context;
	private Thread.UncaughtExceptionHandler previous;

	public static GSHandler getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		this.context = context.getApplicationContext();
		// Calling init again only refreshes the context, so the handler never records itself as
		// previous and loops.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// FileWriter opens in append mode, so each crash is added after earlier ones.
			PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no previous handler, nothing more is done here after the trace is written.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
