/*
 * Wraps file access for the app around one Context. It covers app-private internal files, resolved
 * through openFileOutput, openFileInput and getFileStreamPath, and fixed external-storage paths
 * used for append-only text logs. A version string lives in hp_data_file_chk.dat, two option
 * integers in the eight-byte hp_config.dat, and a camera data file is read at fixed offsets. Whole
 * byte arrays are saved and loaded with DataWrite and DataRead. Most methods catch their I/O
 * exceptions, so a failure shows up as a default value, null or a skipped write.
 */
package kr.co.welbetix.weather.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;

public class HP_File {
	
	// 생성자에서 Application의 Context를 넘겨주었다.
	private Context   mContext = null; 
	
	// 생성자
	public HP_File(Context context)
	{
		// Every internal-storage method goes through this Context, so a valid one must be passed
		// before any of them are called.
		mContext = context;
	}
	
	public void SDWrite(String text)
	{
		// The write happens only when the external storage root reports writable; otherwise the
		// text is dropped. Text is appended with no separator, so callers supply their own line
		// breaks.
		if(Environment.getExternalStorageDirectory().canWrite())
		{
			String sdPath = "/sdcard/onsol/hudsafe";    		
			String fName = "pt.txt";
			File f = new File(sdPath);				
			if(!f.exists())
				f.mkdirs();
			BufferedWriter writer;
			try {
				writer = new BufferedWriter(new FileWriter(sdPath+"/"+fName,true));
				writer.write(text);
				writer.close();
			} 
			catch (IOException e) {
			}
			
		}
	}
	
	public void SDWrite1(String text)
	{
		// Identical to SDWrite except that it appends to a different file in the same directory.
		if(Environment.getExternalStorageDirectory().canWrite())
		{
			String sdPath = "/sdcard/onsol/hudsafe";    		
			String fName = "Bessel.txt";
			File f = new File(sdPath);				
			if(!f.exists())
				f.mkdirs();
			BufferedWriter writer;
			try {
				writer = new BufferedWriter(new FileWriter(sdPath+"/"+fName,true));
				writer.write(text);
				writer.close();
			} 
			catch (IOException e) {
			}
			
		}
	}
	
	// Mode 0x00 Write Mode
	public void writeFile(String fName, String defData)
	{
		try {
			FileOutputStream    fos;
			OutputStreamWriter  osw;
			
			// MODE_PRIVATE replaces any existing content of fName rather than appending to it.
			fos = mContext.openFileOutput(fName, mContext.MODE_PRIVATE);
			osw = new OutputStreamWriter(fos);
			
			osw.write(defData);
			osw.close();
		}
		catch(IOException e)
		{
			
		}
	}
	
	public void readFile(String FileName)
	{
		try
		{
			InputStream    	is;
			InputStreamReader isr;
			
			is = mContext.openFileInput(FileName);
			isr = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(isr);
			
			StringBuffer buffer = new StringBuffer();
			while(true)
			{
				String line = reader.readLine();
				if(line == null) break;
				buffer.append(line);
			}
			
			is.close();
			
		}
		catch(IOException e)
		{
			
		}
	}
	
	// 파일을 삭제한다.
	public void deleteFile(String FileName)
	{
		
		mContext.deleteFile(FileName);
	}
	// oldFileName 파일의 이름을 newFileName으로 변경한다.
	public boolean renameFile(String oldFileName, String newFileName)
	{
		// getFileStreamPath gives the full internal path, and ExtractFilePath cuts the old name
		// off its end so the new name lands in the same directory. For example, /x/files/a.dat
		// with a.dat gives /x/files/, and b.dat becomes /x/files/b.dat.
		File file = mContext.getFileStreamPath(oldFileName);
		String filePath = ExtractFilePath(file.getAbsolutePath(),oldFileName);
		File newFile = new File(filePath + newFileName);
		
		return file.renameTo(newFile);
	}
	// 사용자가 넘겨 주는 수는 자리수는 마지막부터 파일의 이름에 맞추어 가변적이므로
	//  Location  값으로 만들면 Bug 가 된다.
	public String ExtractFilePath(String RealPath, String FName)
	{		
		// Assumes RealPath ends with FName and removes exactly FName.length() characters from the
		// end.
		int Location =   RealPath.length() - FName.length();
		return RealPath.substring(0,Location);
	}
	public boolean ExistFile(String FName)
	{
		File file = mContext.getFileStreamPath(FName);
		return file.exists();
	}
	public String AbsolutePathName(String FName)
	{
		// Returns the absolute path, first creating an empty file when none exists. The literal
		// NONE comes back only when creation fails or throws.
		String Path = "NONE";
		File fp = mContext.getFileStreamPath(FName);
		if (fp.exists())
			Path = fp.getAbsolutePath();
		else
		{
			try {
				if(fp.createNewFile())
				{
					Path = fp.getAbsolutePath();	
				}
			} catch (IOException e) {
				
			}
		}
		return Path;
	}

	// Application 설정 파일(hp_data_file_chk.dat) 관리
	public String getFileVer()
	{
		String FileVer=null;
		
		// A missing settings file reads as the string NONE, the same marker AbsolutePathName uses.
		if(!ExistFile("hp_data_file_chk.dat"))
			FileVer = "NONE";
		else
			FileVer = ReadFileVer("hp_data_file_chk.dat");
		return FileVer;
	}
	public void setFileVer(String Ver)
	{
		// The old file is deleted before writing, so the new version fully replaces it.
		if(ExistFile("hp_data_file_chk.dat"))
			deleteFile("hp_data_file_chk.dat");
		WriteFileVer("hp_data_file_chk.dat",Ver);
	}
	// Data File Ver Write를 지원하지 않는다.
	// Camera Data(hp_camera_data.dat) 관리
	public String getCurrDataVer()
	{		
		// Reads six bytes starting at offset 1 and turns them into a String with the platform
		// default charset. AbsolutePathName creates the file if it is absent.
		byte[] date = new byte[6];
		
		try {  
			RandomAccessFile rfile = new RandomAccessFile(AbsolutePathName("hp_camera_data.dat"),"r");
			rfile.seek(1);   // First 1 byte is File header			
			rfile.read(date, 0, date.length);
			rfile.close();   // File Close
			
         } catch (IOException ie) {
           Log.i("Errror", ie.getMessage());				  
         }

		 return (new String(date));	
	}
	// Configuration (hp_config.dat) 관리 정리
    public void setOptWrite(int AutoUpdate, int WarnVoice)
    {
    	// Layout of hp_config.dat: bytes 0 to 3 hold AutoUpdate and bytes 4 to 7 hold WarnVoice,
    	// each as the four bytes HP_Func.Htonl returns. The two getters below read these same
    	// offsets back.
    	byte [] byteData = new byte[8];
		
		try {
			byte [] AutoData   = HP_Func.Htonl(AutoUpdate); 
			byte [] VoiceData  = HP_Func.Htonl(WarnVoice);
			
			System.arraycopy(AutoData,0,byteData,0,4);
			System.arraycopy(VoiceData,0,byteData,4,4);
			 
            FileOutputStream fos;   // out
           
            // 기본 경로 data/data/패키지이름/files 
            fos = mContext.openFileOutput("hp_config.dat", Context.MODE_PRIVATE); 
            // The whole eight-byte record is rewritten on every call, so both options must always
            // be passed together.
            fos.write(byteData); 
            fos.close(); 
         } catch (IOException ie) {
           Log.i("Errror", ie.getMessage());				  
         }  

    }
    public int getOptAutoUpdate()
    {
    	byte [] Data   = new byte[8];    	
    	int auto=0;
    	try {            
            InputStream fis;
            
            fis = mContext.openFileInput("hp_config.dat");
            
            // A single read of up to eight bytes. A missing file throws and yields 0, and a
            // shorter file leaves the unread bytes zero.
            fis.read(Data); 
            fis.close(); 
            auto  = HP_Func.Ntohl(Data[0], Data[1], Data[2], Data[3]);
            
         } catch (IOException ie) {
           Log.i("Errror", ie.getMessage());				  
           auto = 0;
         }  
		return auto;
    }
    public int getOptWarnSnd()
    {
    	byte [] Data   = new byte[8];
    	int vol=0;
    	try {            
            InputStream fis; // in
            
            fis = mContext.openFileInput("hp_config.dat");
            
            fis.read(Data); 
            fis.close(); 
            // Same read as getOptAutoUpdate, but it decodes bytes 4 to 7 with HP_Func.Ntohl.
            vol = HP_Func.Ntohl(Data[4], Data[5], Data[6], Data[7]);
            
         } catch (IOException ie) {
           Log.i("Errror", ie.getMessage());				  
           vol = 0;
         }  
		return vol;
    }
    
    private void WriteFileVer(String FileName, String Ver)
	{
		try
		{
			FileOutputStream    fos;
		
			fos = mContext.openFileOutput(FileName, mContext.MODE_PRIVATE);	
			fos.write(Ver.getBytes()); 
			fos.close();
		}
		catch(IOException e)
		{
			
		}
	}
	
	private String ReadFileVer(String FileName)
	{
		byte[]  Data=null;
		
		try
		{
			InputStream    	fis;
					
			fis = mContext.openFileInput(FileName);
			
			// The buffer is sized from available() right after opening, and the loop keeps reading
			// until read returns 0 or -1.
			Data = new byte[fis.available()];
			while (fis.read(Data) > 0) {}
			fis.close();
			
		}
		catch(IOException e)
		{
			
		}
		return (new String(Data));
	}
	
	// 파일 입출력 Utility
    // 1. 경로에 파일이 있는지 검사한다.(Return - true, false)
    public boolean SDCardExistFile(String Path)
    {
    	// Works on any absolute path, not only internal files. An exception during the check is
    	// logged and reported as false.
    	boolean isTrue = true;
    	try
    	{
    		File futil = new File(Path);
    		isTrue = futil.exists();
    	}catch(Exception e){
    		Log.i("==========  Error ===========",e.getMessage());	
    		isTrue = false;
    	}
    	return isTrue;
    }
    // Log 파일이 있으면 지우도록 한다.
    public void LogFileDelete(String Path)
    {
    	if(SDCardExistFile(Path))
    	{
    		File file = new File(Path);
    		file.delete();
    	}
    }
    
    // Internal Storage에 존재하는 파일을 삭제한다.
    public void FileDelete(String Path)
    {
    	File file = new File(Path);
    	// ExistFile and Context.deleteFile both treat Path as a file name inside the app's private
    	// files directory.
    	if(ExistFile(Path)) mContext.deleteFile(Path);
    }
    
	// byte [] 를 넘겨 받아서 Internal Storage의 파일로 저장해준다.
	public int DataWrite(String Path, byte[] Data, String... param)
	{
		int result = 0;
		RandomAccessFile rfile = null ;
		try {
			// AbsolutePathName creates the file if it is missing. seek(0) then overwrites from the
			// start without truncating, so a shorter Data leaves older trailing bytes in place.
			// Returns 0 on success and -1 on any exception.
			rfile = new RandomAccessFile(AbsolutePathName(Path),"rw");
			rfile.seek(0);
			rfile.write(Data,0,Data.length);
			rfile.close();	
		}
			catch (Exception e) {
				HP_Func.Debug("File Save Error : %s",e.toString());	
				result = -1;
			}
		
		return result;
	}
	private int FileSize(String FName)
	{
		File file = mContext.getFileStreamPath(FName);
		return (int)file.length();
	}
	
	public byte[] DataRead(String Path)
	{
		// The buffer is sized to the current file length before opening. A missing file has length
		// 0 and is then created by AbsolutePathName, giving an empty array; null is returned only
		// when an exception occurs.
		byte[] Data = new byte[FileSize(Path)];
		RandomAccessFile rfile = null;
		
		try
		{
			rfile = new RandomAccessFile(AbsolutePathName(Path),"r");
			rfile.seek(0);
			rfile.read(Data,0,Data.length);
			rfile.close();
		}
			catch (Exception e) {
				HP_Func.Debug("File Save Error : %s",e.toString());	
				Data = null;
			}
        return Data;
	}			
	
	public void DebugLogWrite(String msg)
	{
		RandomAccessFile rfile = null;
			
		try {						
			// Creates the log directory when missing, then seeks to the current end so each
			// message is appended with no separator between messages.
			String PathDir = "/sdcard/dytn/weather/debug_log" ;						
			File dir = new File(PathDir);
			if(!dir.isDirectory()) dir.mkdirs();
			
			rfile = new RandomAccessFile(Environment.getExternalStorageDirectory()+"/dytn/weather/debug_log/dLog.txt","rw");			
			long fileSize = rfile.length();
			rfile.seek(fileSize);
			rfile.write(msg.getBytes(),0, msg.getBytes().length );
			rfile.close();	
			
		}
		catch (Exception e) {
			HP_Func.Debug("File Save Error : %s",e.toString());			
		}
	}	
}
