/*
 * Runs one keyboard operation (device query, profile upload, profile download or firmware update)
 * on a worker thread while a small dialog shows progress. Each start method declines while the
 * static state is running; otherwise it stores the mode and any input data in static fields and
 * starts a thread on run. run first makes sure, on Windows, that the driver is installed. It then
 * queries the device with retries, performs the chosen transfer, restores the retry count and
 * mouse, and reports a message in a dialog or on standard output. Mode, state and data are static,
 * so all instances share them.
 */
package BrivoLor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class ProgressDialog extends JDialog implements Runnable {
	
	private JLabel 			       statusLabel;
	private JProgressBar           progressBar;
	private PrankSystem       system;
	private PrankConfigMain	         config;
	
	/**
	 * Operation chosen by the last start call: 1 for query, or one of the MODE constants.
	 * MIN_VALUE means none, and run closes at once when it sees it.
	 */
	private static int		mode = Integer.MIN_VALUE;
	private static final int		MODE_UPLOAD = 2;
	private static final int		MODE_DOWNLOAD = 3;
	private static final int		MODE_FIRMWARE = 4;
	
	/**
	 * RUNNING from the moment a start method launches a worker until run sets FINISHED on its exit
	 * paths; MIN_VALUE before any operation.
	 */
	private static int		state = Integer.MIN_VALUE;
	private static final int		STATE_RUNNING = 1;
	private static final int		STATE_FINISHED = 2;
	
	private Thread					worker = null;
	/**
	 * These are handed from the start methods to the worker thread through static fields; the
	 * download and firmware data are cleared after their transfer loops.
	 */
	private static String uploadFileName	= null;
	private static String		label		= null ;
	private static byte[]			profileData	= null;
	private static byte[]			firmwareData	= null;
	
	public ProgressDialog( PrankConfigMain config,  PrankSystem  system,  String labelText) {
		super( config, "Acme Retail Keyboard Progress Dialog", false );
		this.system = system;
		this.config = config;
		// label is static, so the text from the most recently constructed dialog is what
		// layoutComponents shows.
		label = labelText;
		
	}
	
	public ProgressDialog( PrankSystem  system, String labelText) {
		// With no owner window, config stays null: an upload is then written to a file, and the
		// final message goes to standard output.
		this(null, system, labelText);
	}
	
	private void layoutComponents() {
		statusLabel = new JLabel();
		progressBar = new JProgressBar();
		
		progressBar.setPreferredSize(new Dimension( 180, 20 ));

		JPanel progressPanel = new JPanel();
		progressPanel.setLayout( new BoxLayout( progressPanel, BoxLayout.Y_AXIS ) );
		progressPanel.add( Box.createVerticalGlue() );
		progressPanel.add( Box.createRigidArea( new Dimension(5, 5) ) );
		progressPanel.add( progressBar );
		progressPanel.add( Box.createVerticalGlue() );

		setLocation(300, 200);
		setSize(360,200); 
		statusLabel.setText(label);
		statusLabel.setHorizontalAlignment( SwingConstants.CENTER );
	        getContentPane().add( statusLabel, BorderLayout.NORTH );
	 	
		getContentPane().add( progressPanel, BorderLayout.CENTER );
		progressBar.setMinimum( 0 );
		progressBar.setMaximum( 100 );
		progressBar.setStringPainted( true );


		// Centres the dialog, replacing the earlier setLocation: on a 1920x1080 screen with the
		// 360x200 size this gives (780, 440).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle r = getBounds();
		setLocation( ( screenSize.width  - r.width  ) / 2, ( screenSize.height - r.height ) / 2 );
	}
	
	/**
	 * The event is ignored; every caller in this class passes null.
	 */
	public void close( WindowEvent event ) {
		setVisible( false );
		dispose();
	}
	
	@Override
	public void setTitle(String title) {
		if(title != null) {
			statusLabel.setText(title);
		}
		
	}
	
	public void run() {
		
		int retry = 0;
		int driverRetry = 0;
		int status = 0;
		int resp = 0;
		String message = "";
		byte[] data = null; 
		Object[] options = {"Ok", "Cancel"};
		
		// Reached when run is called without a start method having set a mode.
		if(mode==Integer.MIN_VALUE) {
			close( null );
			return;
		}
		
		// The file TvicHw32 in the working directory marks the driver as installed; its absence on
		// Windows starts the install below.
		File driver = new File( "TvicHw32" );
		String sysname = System.getProperty("os.name");
		if(sysname.startsWith("Windows") && driver.exists()==false) {
		 
			try { Thread.sleep( 1000 ); } catch (Exception e) {}
			resp = JOptionPane.showConfirmDialog(config  , "Driver not Installed.\n\nSystem will install the driver now. Please close other applications and\nSelect Yes, to Restart now or\nSelect No, to Close the utility and Restart later.", "Driver not installed", JOptionPane.YES_NO_OPTION  );
				
			Process process;
			String cmdLine;
			String arg;
			
			// Yes and No pass different arguments to InstallHinfSection; the same answer also
			// decides further down whether the utility exits.
			if(resp == JOptionPane.YES_OPTION) {
				arg = "129";
			}
			else {
				arg = "128";
			}
				
			// NT-family systems use setupapi with the NT INF file; any other Windows name falls
			// back to setupx with the 9x INF file.
			if( sysname.startsWith("Windows 2000") || sysname.startsWith("Windows XP") || sysname.startsWith("Windows NT") ) {
				cmdLine = "rundll32.exe setupapi,InstallHinfSection DefaultInstall "+arg+" Kernel\\Setup_nt.INF";
			}
			else {
				cmdLine = "rundll.exe setupx.dll,InstallHinfSection DefaultInstall "+arg+" Kernel\\Setup_9x.INF";
			}
		try {
			// The marker is written before the installer runs. It is removed again if the
			// installer exits non-zero or anything throws, so a failed install is tried again on
			// the next run.
			try (FileOutputStream marker = new FileOutputStream( driver )) {
				marker.write( 1 );
				marker.flush();
			}
			process = Runtime.getRuntime().exec(cmdLine);
			// waitFor blocks this worker until the installer exits; exit code 0 counts as success.
			status = process.waitFor(); 
				if(status == 0) {
				try {
					File tmp = new File("Kernel");
					// Files go first because File.delete cannot remove a non-empty directory; if
					// Kernel is missing, listFiles returns null and the catch swallows the
					// resulting exception.
					File[] tmpfiles = tmp.listFiles();
					for(int i=0; i < tmpfiles.length; i++) {
						tmpfiles[i].delete();
					}
					tmp.delete();
				}
					catch (Exception e) {}  
			}
			else {
				driver.delete();
			}
		}
			
		catch (Exception e) {
			driver.delete();
		}
				
		// On No the user is told to restart and the JVM exits; on Yes the run just finishes
		// without performing the requested operation.
		if(resp == JOptionPane.NO_OPTION) {
			sleep(1500);
			JOptionPane.showMessageDialog(config, "A system Restart is required for the utility to work correctly.", "Information", JOptionPane.WARNING_MESSAGE);
			System.exit(0);
		}

		state = STATE_FINISHED;
		close( null );
		
		return;
					
	}			
		else {
			// Driver already present, or not Windows: any leftover Kernel directory from an
			// earlier install is removed.
			try {
				File tmp = new File("Kernel");
				if(tmp.exists()) {
					File[] tmpfiles = tmp.listFiles();
					for(int i=0; i < tmpfiles.length; i++) {
						tmpfiles[i].delete();
					}
					tmp.delete();
				}
			}
			catch (Exception e) {
				
			} 
		}
		
		sleep(300);
		
		// Query mode, which has no named constant.
		if( mode == 1) {
			//Query
			sleep(1500);
			// showOptionDialog returns the index of the chosen option, so Ok gives 0, equal to
			// YES_OPTION; Cancel or closing the dialog ends the run without ever showing the
			// progress window.
			resp = JOptionPane.showOptionDialog( config , "Start Keyboard Communications.\nPlease do not use the Keyboard or Pointer \nafter Communications Starts", "Query/Download/Upload", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0] );
			
			if(resp != JOptionPane.YES_OPTION) {
				state = STATE_FINISHED;
				close( null );
				return;			
			}
			
			layoutComponents();
			setVisible( true );
			
			sleep(250);
			
			system.disableMouse();
			system.unHookKeyboard();
			
			// The configured retry count sets how many passes the loops below make, while the
			// device's own retry is forced to 1 so each pass is a single attempt; the saved count
			// is restored before run ends.
			retry =  system.getRetry() ;
			driverRetry = 1;
			system.setRetry( driverRetry );

			// Preset to 3 so that a retry count of zero leaves the query reporting no keyboard
			// found.
			status = 3;
			resp = 0;
			statusLabel.setText("Query Phase, Please Wait....");
			// The loop stops early only when a supported type (0 to 2) answers and version returns
			// two bytes; otherwise it runs all passes and keeps the last status.
			for(int i=0; i < retry ; i++) {	
				progressBar.setString("Query Acme Retail Keyboard.."+(i+1));
				progressBar.setValue( 20 );
		 		status = system.queryDevice();
			
				if(status == 0) {
					message = "CANPOS Keyboard";	
				}
				else if(status == 1) {
					message = "ANPOS Keyboard";	
				}
		 		else if(status == 2) {
		 			message = "67 Key Keyboard";	
		 		}
		 		else if(status == 3) {
		 			message = "No supported keyboard was found.";	
		 		}
		 		
		 		data = system.version();
		 			if(data != null) {
		 				if(data.length == 2) {
		 					// The bytes are printed as signed decimals, for example {1, 5} gives
		 					// Application Firmware v1.5.
		 					message = message+"\n"+"Application Firmware v"+data[0]+"."+data[1];
	 				  		if(config != null) {
	 				  			config.firmwareItem.setEnabled(true);
	 				  			config.versionItem.setEnabled(true);
		 				  		config.firmwareKnown = true;
	 				  		}
 				  		}
		 			}
		 					 		
		 		if(status >= 0  && status <= 2) {
					if(data != null && data.length == 2) {
				 		progressBar.setString("Acme Retail Keyboard Found");	
						progressBar.setValue( 90 );
				
						sleep(600); 
					
 						break;
 					}
 				}
				
			}
				
			if(config != null) {		
				// Offers to switch when the detected type differs from
				// DefinitionMode.keyboardType. resp starts at 0, which equals YES_OPTION, so with
				// no configuration loaded the switch happens without asking.
				if( status >= 0 && status <= 2 && status != DefinitionMode.keyboardType) {
					 resp = 0;
					 // only ask when there is configuration in memory that would be lost
					 if(config.configurationLoaded) {
						 resp = JOptionPane.showOptionDialog(null  ,  "New Keyboard Type detected. \nConfiguration settings now in utility memory will be lost.", "Change Keyboard Type", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
					 }
					 
					 if(resp == JOptionPane.YES_OPTION) {
						 switch(status) {
						 	case 0 :
						 	case 1 :
						 	case 2 :
						 		DefinitionMode.setKeyboardType(status);
						 		// the groupings made for the old layout are lost with it
						 		for(PfKeyButton key : config.pfKeys) {
						 			key.setPosition(0);
						 		}
						 	break;
						 }
					 }
					
				}
				// Runs after every query that has a main window, whether or not the type changed.
				config.refreshKeyboard();
			}
		}
			
		else if(mode == MODE_UPLOAD) {
		 // Upload
		 					
			layoutComponents();
			setVisible( true );
			
			sleep(250);
			
			system.disableMouse();	
			system.unHookKeyboard();
			
			retry = system.getRetry() ;
			driverRetry = 1;
			system.setRetry( driverRetry );
				
			status = 0;
			resp = 0;
			statusLabel.setText("Query Phase, Please Wait....");
			
			for(int i=0; i < retry ; i++) {
				
				progressBar.setString("Query Acme Retail Keyboard.."+(i+1));
				progressBar.setValue( 10 );
			 	status = system.queryDevice();
			
				progressBar.setValue( 90 );
			 	
			 	if(status == 0) {
			 		message = "CANPOS Keyboard";	
			 	}
			 	else if(status == 1) {
			 		message = "ANPOS Keyboard";	
			 	}
			 	else if(status == 2) {
			 		message = "67 Key Keyboard";	
			 	}
			 	else if(status == 3) {
			 		message = "No supported keyboard was found.";	
			 	}
			 
			 	progressBar.setString(message);
				sleep(600); 
					
				// Any status from 0 to 3 ends the loop, including 3 (no keyboard found), and lets
				// the upload go ahead; only values outside that range count as a query failure.
				if(status >= 0  && status <= 3) {
					break;		
				}	
			}	
			
			if(status >= 0  && status <= 3) {
				progressBar.setValue( 10 ); 
			
			 	progressBar.setString("Reset...");
				sleep(250); 
			
				byte uploaded[] = null;
			
				for(int i=0; i < retry ; i++) {
					progressBar.setValue( 20 );
					statusLabel.setText("Upload Phase");
					progressBar.setString("Acme Retail Keyboard upload Profile to Host..."+(i+1));
					// A new ProgressWatcher thread is started with the bar on each attempt.
					new ProgressWatcher( config, system, progressBar ).start();

					//UpLoad

					uploaded = system.uploadProfile();
					// An empty array marks a failed attempt; the result is read without a null
					// check.
					if(uploaded.length != 0) {
						progressBar.setValue( 100 );
			
						progressBar.setString("upload Complete");
				
						break;
					}
					else {
						progressBar.setValue( 10 );
		 				progressBar.setString("Retry ....");
					}
				}
				
				// All attempts returned nothing: retries and mouse are restored before the report,
				// and the final summary dialog is skipped.
				if(uploaded.length == 0) {
					close( null );
					system.setRetry(retry);
					system.enableMouse();
					JOptionPane.showMessageDialog(null, "Upload Failed, Please Try Again !");	
					state = STATE_FINISHED;	
					return;
				}
				 		
				if(config != null ) {
					system.enableMouse();
					// With a main window the bytes go to loadProfile, whose result picks the final
					// message.
					if(config.loadProfile(uploaded) == true) {
						message = "Upload Complete !!";
					}
					else {
						message = "Configuration data is not in the correct format ";
					}
				}
				else {
					// Without a main window the profile is written to the file given to
					// startUploadToFile, or to PRANK.PROFILE in the working directory after
					// startUpload.
					String fName = null;
					if(uploadFileName !=null) {
						fName = uploadFileName;
					}
					else {
						fName = "PRANK.PROFILE";
					}

					try (FileOutputStream profile = new FileOutputStream( fName )) {
						profile.write( uploaded );
						profile.flush();
					}
					catch (Exception e) {
						e.printStackTrace();
						message = "Upload Failed, Please Try Again !";
					}	
				}
							
				// Same type-change prompt as in query mode; here only a confirmed switch refreshes
				// the keyboard, and pfKey positions are left as they are.
				if(config != null && status >= 0  && status <= 2 && status != DefinitionMode.keyboardType) {
					 resp = 0;
					 if(config.configurationLoaded) {
						 resp = JOptionPane.showOptionDialog(null  ,  "New Keyboard Type detected. \nConfiguration settings now in utility memory will be lost.", "Change Keyboard Type", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
					 }
					 
					 if(resp == JOptionPane.YES_OPTION) {
						 switch(status) {
						 	case 0 :
						 	case 1 :
						 	case 2 :
						 		DefinitionMode.setKeyboardType(status);
						 		config.refreshKeyboard();
						 	break;
						 }	
					 }
					
				}
			}
			else {
				close( null );
				system.setRetry(retry);
				system.enableMouse();
				JOptionPane.showMessageDialog(null, "Upload Failed, Query Acme Retail Keyboard Error !");
				state = STATE_FINISHED;
				close( null );
				return;
			}
		}
			
		else if(mode == MODE_DOWNLOAD) {
		 // Download
		 					
			layoutComponents();
			setVisible( true );
			
			sleep(250);
			
			system.disableMouse();
			system.unHookKeyboard();
			
			retry = system.getRetry() ;
			driverRetry = 1;
			system.setRetry( driverRetry );

			status = 0;
			resp = 0;
			statusLabel.setText("Query Phase, Please Wait....");
		
			for(int i=0; i < retry ; i++) {	
				progressBar.setString("Query Acme Retail Keyboard.."+(i+1));
				progressBar.setValue( 10 );
		 		status = system.queryDevice();
		 		
				progressBar.setValue( 90 );
				
				// A supported type that differs from the current one aborts the download before
				// any data is sent; unlike upload, no switch is offered.
				if(status >= 0  && status <= 2 && status != DefinitionMode.keyboardType) {
					close( null );
					system.setRetry(retry);
					system.enableMouse();
					state = STATE_FINISHED;
					JOptionPane.showMessageDialog(null, "Keyboard type not match !!", "Alert", JOptionPane.ERROR_MESSAGE);
					return;
				}
			
				if(status == 0) {
			 		message = "CANPOS Keyboard";	
			 	}
			 	else if(status == 1) {
			 		message = "ANPOS Keyboard";	
			 	}
		 		else if(status == 2) {
		 			message = "67 Key Keyboard";	
		 		}
		 		else if(status == 3) {
		 			message = "No supported keyboard was found.";	
		 		}
			 
			 	progressBar.setString(message);
				sleep(600); 
					
				if(status >= 0  && status <= 3) {
 					break;
 				}
			}
				
			if(status >= 0  && status <= 3) {
				progressBar.setValue( 10 );
			
			 	progressBar.setString("Reset...");
			 	statusLabel.setText("Download Phase");
				sleep(600); 
					
				for(int i=0; i < retry ; i++) {
			 		progressBar.setValue( 20 );
					progressBar.setString("Download current Profile into Acme Retail Keyboard ");
					new ProgressWatcher( config, system, progressBar ).start();

					//Download
					int ret = system.downloadProfile(profileData);
			  
					if(ret >= 0) {
						progressBar.setValue( 100 );
				
						progressBar.setString("Download Complete");
						message = "Download Complete !!";	
								
 						break;
 					}
 					else {
 						progressBar.setValue( 10 );
			 			progressBar.setString("Retry ...."+(i+1));
			 			message = "Download Failed !!";
		
					}
			 
				}
		 	
		 		// Drops the static reference so the profile is not kept after this run.
		 		profileData = null;
		 	}
			else {
				close( null );
				system.setRetry(retry);
				sleep(500);
				system.enableMouse();
				JOptionPane.showMessageDialog(null, "Download Failed, Query Acme Retail Keyboard Error !");
				state = STATE_FINISHED;
				close( null );
				return;
			}
		}
		else if(mode == MODE_FIRMWARE) {
		 // firmware update 
		 					
			layoutComponents();
			setVisible( true );
			
			sleep(250);
			
			system.disableMouse();
			system.unHookKeyboard();
			
			retry = system.getRetry() ;
			driverRetry = 1;
			system.setRetry( driverRetry );

			status = 0;
			int firmwareSize =0;
			resp = 0;
			statusLabel.setText("Query Phase, Please Wait....");
		
			for(int i=0; i < retry ; i++) {	
				progressBar.setString("Query Acme Retail Keyboard.."+(i+1));
				progressBar.setValue( 10 );
		 		status = system.queryDevice();
		 		
				progressBar.setValue( 90 );
			
				if(status == 0) {
			 		message = "CANPOS Keyboard";	
			 	}
			 	else if(status == 1) {
			 		message = "ANPOS Keyboard";	
			 	}
		 		else if(status == 2) {
		 			message = "67 Key Keyboard";	
		 		}
		 		else if(status == 3) {
		 			message = "No supported keyboard was found.";	
		 		}
			 
			 	progressBar.setString(message);
				sleep(600); 
					
				if(status >= 0  && status <= 3) {
 					break;
 				}
			}
				
			if(status >= 0  && status <= 3) {
				progressBar.setValue( 10 );
			
			 	progressBar.setString("Reset...");
			 	statusLabel.setText("Firmware update Phase , Please Wait....");
				sleep(600); 
					
				for(int i=0; i < retry ; i++) {
			 		progressBar.setValue( 20 );
					progressBar.setString("Update Firmware of Acme Retail Keyboard ");
					new ProgressWatcher( config, system, progressBar ).start();

					// firmwareData is set by startFirmwareUpdate; a null array fails here.
					firmwareSize =firmwareData.length;
					int ret = system.codeUpdateFirmware(firmwareData,firmwareSize);
			  
					if(ret >= 0) {
						progressBar.setValue( 100 );
				
						progressBar.setString("Update Complete");
						message = "Update Complete !!";	
								
 						break;
 					}
 					else {
 						progressBar.setValue( 10 );
			 			progressBar.setString("Retry ...."+(i+1));
						// A return of -4 gets its own message, which replaces the retry text on
						// the bar.
						if(ret == -4){
							progressBar.setString("No ACK Response!");
			 				message = "No ACK Response!";
						}
						else{
			 				message = "Firmware update Failed !!";
						}
					}
				}
		 	
		 		firmwareData = null;
		 	}
			else {
				close( null );
				system.setRetry(retry);
				sleep(500);
				system.enableMouse();
				JOptionPane.showMessageDialog(null, "Firmware update  Failed, Query Acme Retail Keyboard Error !");
				state = STATE_FINISHED;
				close( null );
				return;
			}
		}
		
		// Normal end for every mode: mode is reset, so a run without a new start closes at once;
		// retries are restored, and the mouse is re-enabled after a short pause.
		close( null );
		system.setRetry(retry);
		state = STATE_FINISHED;		
		mode = Integer.MIN_VALUE;
		sleep(500);
		system.enableMouse();
		if(config != null) {
			config.validate();
			config.repaint();
		}
		
		if(config != null) {
			// message holds the result of the last step taken, such as the detected keyboard type
			// for a query.
			JOptionPane.showMessageDialog(config, message);
		}
		else {	
			System.out.println(message);
		}
	}
	
	public void startQuery() {
						
		// While another operation is running, this call closes this dialog instead of starting a
		// second worker.
		if( state == STATE_RUNNING ) {
			close( null );
			return;
		}
		
		mode = 1;

		worker = new Thread( this );
		// state is set before the thread starts, so a start call made right after this one sees
		// RUNNING.
		state = STATE_RUNNING;
		worker.start();
	}
	
	public void startUpload() {
							
		if( state == STATE_RUNNING) {
			close( null );
			return;
		}
		
		mode = MODE_UPLOAD;
		// Cleared so that a file name from an earlier startUploadToFile is not reused.
		uploadFileName = null;

		worker = new Thread( this );
		state = STATE_RUNNING;
		worker.start();
	}
	
	public void startUploadToFile(String fileName) {
						
		if( state == STATE_RUNNING ) {
			close( null );
			return;
		}
		
		mode = MODE_UPLOAD;
		uploadFileName = fileName;

		worker = new Thread( this );
		state = STATE_RUNNING;
		worker.start();
	}
	
	public void startDownload(byte[] profileData)
	{
			
		if( state == STATE_RUNNING ) {
			close( null );
			return;
		}
		
		mode = MODE_DOWNLOAD;
		ProgressDialog.profileData = profileData;
		
		worker = new Thread( this );
		state = STATE_RUNNING;
		worker.start();
	}
	public void startFirmwareUpdate(byte[] firmware)
	{
			
		if( state == STATE_RUNNING ) {
			close( null );
			return;
		}
		
		mode = MODE_FIRMWARE;
		firmwareData = firmware;
		
		worker = new Thread( this );
		state = STATE_RUNNING;
		worker.start();
	}

	 private void sleep(int mSec) {
		// Interruptions are swallowed, so an interrupted pause just ends early.
		try { Thread.sleep( mSec ); } catch (Exception e) {}
	}


}
