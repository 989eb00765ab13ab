/*
 * Writes a message to standard output and to a log file through a java.util.logging Logger, all
 * from one static method. The file handler and formatter are static fields created on the first
 * call and then reused, so every caller shares the same handler.
 */
package logger;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * This class is used to log console in a file
 * 
 * 
 */
public class SystemLogger {
	/**
	 * Named after the nested LoggerImpl class, so its handlers are registered under that class's
	 * name.
	 */
	private static final Logger LOGGER = Logger.getLogger(LoggerImpl.class.getName());

	private static Handler fileHandler = null;
	private static Formatter simpleFormatter = null;
	private static boolean consoleLogging = true;


	/**
	 * It logs object 'o'.
	 */
	public static void log(Object o) {
		try{
			if (consoleLogging)
				System.out.println(o.toString());

			try {
				// Created only once; later calls reuse the handler already attached to LOGGER.
				if (fileHandler == null) {
					fileHandler = new FileHandler("/tmp/bonzoSystemLogs.log");
					LOGGER.addHandler(fileHandler);
				}
				if (simpleFormatter == null) simpleFormatter = new SimpleFormatter();

				fileHandler.setFormatter(simpleFormatter);
				fileHandler.setLevel(Level.ALL);
				LOGGER.setLevel(Level.ALL);
				LOGGER.log(Level.FINE, o.toString());

			} catch (IOException exception) {
				LOGGER.log(Level.SEVERE, "Error occur in FileHandler.", exception);
			}
		}catch(Exception e){
		}
	}

	private class LoggerImpl {
		public final Logger LOGGER = Logger.getLogger(LoggerImpl.class.getName());
	}
	

	
	
	
}
