/*
 * Keeps one lazily created instance. Its one-argument methods pass a null throwable to the
 * two-argument forms, which forward only while a delegate is set, so anything logged before
 * setLogger is lost. The delegate is static, so setLogger changes output for every caller.
 */
package com.aliyun.emas.apm.crash.internal;

/**
 * Forwards log calls to the APM logger under the "CrashAnalysis" tag, once one has been set.
 */
public class Logger {

	static Logger instance;
	static com.aliyun.emas.apm.logger.Logger delegate;

	public static Logger getLogger() {
		if (instance == null) {
			instance = new Logger();
		}
		return instance;
	}

	/**
	 * The logger must be non-null, since the tag lookup is called on it directly. Each call
	 * replaces the previous delegate.
	 */
	public static void setLogger(com.aliyun.emas.apm.logger.Logger logger) {
		delegate = logger.getLogger("CrashAnalysis");
	}

	public void d(String message) {
		d(message, null);
	}

	public void d(String message, Throwable throwable) {
		if (delegate != null){
			delegate.d(message,throwable);
		}
	}

	public void e(String message) {
		e(message,null);
	}

	public void e(String message, Throwable throwable) {
		if (delegate != null){
			delegate.e(message,throwable);
		}
	}

	public void i(String message) {
		i(message,null);
	}

	public void i(String message, Throwable throwable) {
		if (delegate != null){
			delegate.i(message,throwable);
		}
	}

	public void log(int level, String message) {
		log(level,message,false);
	}

	public void log(int level, String message, boolean force) {
	}

	public void v(String message) {
		v(message,null);
	}

	public void v(String message, Throwable throwable) {
		if (delegate != null){
			delegate.v(message,throwable);
		}
	}

	public void w(String message) {
		w(message,null);
	}

	public void w(String message, Throwable throwable) {
		if (delegate != null){
			delegate.w(message,throwable);
		}
	}
}
