/*
 * Writes a game log as a text file in app storage, choosing external storage when it is mounted
 * and the app's internal files directory otherwise. CreateWarLogFile builds a timestamped name,
 * makes the directory, creates the file and opens a writer. CreateMoreWarLogFile opens a numbered
 * sibling with the same timestamp. AddLineToFile then appends text and close releases the writer.
 * Each method returns zero or a negative code, and also ORs failure bits into the shared status
 * field or resets it to 1 on success.
 */
package com.Norlabex.WarCard;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class WarLogFile {
    private File warLogFile;
    private File sddir;
    private FileOutputStream fos;
    private OutputStreamWriter outWriter;
    public static final String BLANK12 = "            ";
    String Filename = "UNTITLED";
    String DateFilename = "";
    public static final SimpleDateFormat sdf  = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Starts at 0 and becomes 1 (WAR_LOG_FILE_STATUS_OK) after the no-argument constructor or any
     * successful open, create or append; failures OR in the bit flags below, so several can be set
     * at once.
     */
    private int status = 0;
    public static final int WAR_LOG_DIR_STATUS_ERROR 					= (1<<1);
    public static final int WAR_LOG_FILE_CREATE_STATUS_ERROR 			= (1<<2);
    public static final int WAR_LOG_FILE_OUT_WRITER_CREATED_STATUS_FAIL = (1<<3);
    public static final int WAR_LOG_FILE_OUT_WRITER_IS_NULL_STATUS_FAIL = (1<<4);
    public static final int WAR_LOG_ADD_LINE_STATUS_ERROR 				= (1<<5);
    public static final int WAR_LOG_CLOSE_FILE_STATUS_ERROR 			= (1<<6);
    /**
     * Return codes are zero or negative, and their magnitude is the index into
     * strWarLogFileErrorReport, so the table order must match these values. WAR_LOG_FILE_STATUS_OK
     * is a status value, not a return code.
     */
    public static final int WAR_LOG_FILE_OK									= 0;
    public static final int WAR_LOG_DIR_ERROR								= -1;
    public static final int WAR_LOG_FILE_CREATE_ERROR						= -2;
    public static final int WAR_LOG_FILE_OUT_WRITER_CREATED_FAIL			= -3;
    public static final int WAR_LOG_FILE_OUT_WRITER_IS_NULL_FAIL			= -4;
    public static final int WAR_LOG_ADD_LINE_ERROR							= -5;
    public static final int WAR_LOG_CLOSE_FILE_ERROR						= -6;
    public static final int WAR_LOG_FILE_STATUS_OK							= 1;

    public static final String strWarLogFileErrorReport [] = {
      "War Log File OK",
      "Error to Create War Log File directory of battles files",
      "Error to Create War Log File",
      "Error to Create OutWriter",
      "Error OutWriter is null",
      "Error to Add Line to Log File",
      "Error to Close Log File",
    };
    public static final String BASE_WAR_LOCAL_LOG_FILES_DIR = "/WarCardLogFiles/";
    public static final String BASE_WAR_EXTEERNAL_STORAGE_LOG_FILES_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WarCardGame/com.Norlabex.WarCardGame/";
    /**
     * Suffix counter for CreateMoreWarLogFile; it only ever increases, so each extra file gets a
     * new number.
     */
    int ExtensionIndex = 0;

    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
    public WarLogFile(){
        status = WAR_LOG_FILE_STATUS_OK;
    }
    /**
     * Unlike the no-argument constructor, this leaves status at 0, and the name is used as-is by
     * OpenWarLogFile.
     */
    public WarLogFile(String Filename){
        this.Filename = Filename;
    }
    public int status(){return status;}
    /**
     * For example, -3 becomes 3 and gives "Error to Create OutWriter", while 7 or -7 gives the
     * out-of-range message.
     */
    public String getWarLogFileErrorReport(int ind){
        String ret;
        // error codes are negative, the report table is indexed by their magnitude
        if (ind < 0) {
            ind *= -1;
        }
        if (ind >= strWarLogFileErrorReport.length) {
            ret = "Index to War Log File is out of range";
        } else {
            ret = strWarLogFileErrorReport[ind];
        }
        return ret;
    }

    /**
     * Both branches end in a slash, so callers can append Filename directly without a separator.
     */
    public String getBaseWarLogFileDir(Context context){
        String BASE_WAR_LOG_FILES_DIR;
        if (isExternalStorageWritable()) {
            BASE_WAR_LOG_FILES_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WarCardGame/com.Norlabex.WarCardGame/";
        } else {
            BASE_WAR_LOG_FILES_DIR = context.getApplicationContext().getFilesDir() + BASE_WAR_LOCAL_LOG_FILES_DIR;
        }
        return BASE_WAR_LOG_FILES_DIR;
    }

    /**
     * Opens the current Filename without creating the directory, so a missing directory raises
     * FileNotFoundException and returns -3. FileOutputStream replaces any existing contents of the
     * file.
     */
    public int OpenWarLogFile(Context context) {
        String BASE_WAR_LOG_FILES_DIR = getBaseWarLogFileDir(context);
        warLogFile = new File(BASE_WAR_LOG_FILES_DIR + Filename);
        try {
            fos = new FileOutputStream(warLogFile);
            outWriter = new OutputStreamWriter(fos);
            if (outWriter == null){
                status |= WAR_LOG_FILE_OUT_WRITER_IS_NULL_STATUS_FAIL;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            status |= WAR_LOG_FILE_OUT_WRITER_CREATED_STATUS_FAIL;
            return WAR_LOG_FILE_OUT_WRITER_CREATED_FAIL;
        }
        status = WAR_LOG_FILE_STATUS_OK;
        return WAR_LOG_FILE_OK;
    }

    public int CreateWarLogFile(Context context){
        // The name has the form WarLog-yyyyMMdd_HHmmss.txt, and the timestamp part is kept in
        // DateFilename for the extra files.
        DateFilename = sdf.format(new Date(System.currentTimeMillis()));
        Filename = "WarLog-" + DateFilename + ".txt";
        String BASE_WAR_LOG_FILES_DIR = getBaseWarLogFileDir(context);
        sddir = new File(BASE_WAR_LOG_FILES_DIR);
        if (!sddir.exists()) {
            if (!sddir.mkdirs()) {
                // This assigns status instead of ORing it in, so any earlier flags are cleared and
                // only the directory bit remains.
                status = WAR_LOG_DIR_STATUS_ERROR;
                return WAR_LOG_DIR_ERROR;
            }
        }
        warLogFile = new File(BASE_WAR_LOG_FILES_DIR + Filename);
        try {
            warLogFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            status |= WAR_LOG_FILE_CREATE_STATUS_ERROR;
            return WAR_LOG_FILE_CREATE_ERROR;
        }
        try {
            fos = new FileOutputStream(warLogFile);
            outWriter = new OutputStreamWriter(fos);
            if (outWriter == null){
                status |= WAR_LOG_FILE_OUT_WRITER_IS_NULL_STATUS_FAIL;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            status |= WAR_LOG_FILE_OUT_WRITER_CREATED_STATUS_FAIL;
            return WAR_LOG_FILE_OUT_WRITER_CREATED_FAIL;
        }
        status = WAR_LOG_FILE_STATUS_OK;
        return WAR_LOG_FILE_OK;
    }

    public int CreateMoreWarLogFile(Context context) {
        ExtensionIndex++;
        // Reuses the timestamp from CreateWarLogFile; if that was never called, DateFilename is
        // empty and the first name is WarLog--1.txt.
        Filename = "WarLog-" + DateFilename + "-" + Integer.toString(ExtensionIndex) + ".txt";
        String BASE_WAR_LOG_FILES_DIR = getBaseWarLogFileDir(context);
        sddir = new File(BASE_WAR_LOG_FILES_DIR);
        if (!sddir.exists()) {
            if (!sddir.mkdirs()) {
                status |= WAR_LOG_DIR_STATUS_ERROR;
                return WAR_LOG_DIR_ERROR;
            }
        }
        warLogFile = new File(BASE_WAR_LOG_FILES_DIR + Filename);
        try {
            warLogFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            status |= WAR_LOG_FILE_CREATE_STATUS_ERROR;
            return WAR_LOG_FILE_CREATE_ERROR;
        }

        try {
            fos = new FileOutputStream(warLogFile);
            outWriter = new OutputStreamWriter(fos);
            if (outWriter == null){
                status |= WAR_LOG_FILE_OUT_WRITER_IS_NULL_STATUS_FAIL;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            status |= WAR_LOG_FILE_OUT_WRITER_CREATED_STATUS_FAIL;
            return WAR_LOG_FILE_OUT_WRITER_CREATED_FAIL;
        }
        status = WAR_LOG_FILE_STATUS_OK;
        return WAR_LOG_FILE_OK;
    }

    public int AddLineToFile(String line){
        try {
            if (outWriter != null) {
                // The text is written exactly as given, so the caller must include any line break.
                // OutputStreamWriter buffers, so data may not reach the file until close.
                outWriter.append(line);
            } else {
                status |= WAR_LOG_FILE_OUT_WRITER_IS_NULL_STATUS_FAIL;
                return WAR_LOG_FILE_OUT_WRITER_IS_NULL_FAIL;
            }
        } catch (IOException e) {
            e.printStackTrace();
            status |= WAR_LOG_ADD_LINE_STATUS_ERROR;
            return WAR_LOG_ADD_LINE_ERROR;
        }
        // A success overwrites status with 1, so flags from earlier failures are lost after any
        // good append.
        status = WAR_LOG_FILE_STATUS_OK;
        return WAR_LOG_FILE_OK;
    }

    /**
     * Rebuilds the path from the current storage state, so it can differ from the file's real
     * location if the external storage mount changed after creation.
     */
    public String getWarLogFilename(Context context){
        String BASE_WAR_LOG_FILES_DIR = getBaseWarLogFileDir(context);
        return BASE_WAR_LOG_FILES_DIR + Filename;
    }

    public int close(){
        int error;
        try {
            if (outWriter != null) {
                outWriter.close();
            } else {
                status |= WAR_LOG_FILE_OUT_WRITER_IS_NULL_STATUS_FAIL;
            }
            // A null writer still returns OK and only sets the status flag. On success status is
            // left as it was instead of being reset.
            error = WAR_LOG_FILE_OK;
        } catch (IOException e) {
            e.printStackTrace();
            status |= WAR_LOG_CLOSE_FILE_STATUS_ERROR;
            error = WAR_LOG_CLOSE_FILE_ERROR;
        }
        return error;
    }

}
