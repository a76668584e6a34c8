/*
 * Polls the system progress every half second and maps 0..100 onto the span from the bar's
 * starting value up to 90. For a start of 20 and progress 50, the bar shows 20 + 70 × 0.5 = 55. It
 * loops until the bar reaches 98.
 */
package BrivoLor;

import javax.swing.JProgressBar;

class ProgressWatcher extends Thread{
	
	PrankConfigMain config;
	PrankSystem system;
	JProgressBar progressBar;
	
	public ProgressWatcher(PrankConfigMain config, PrankSystem system, JProgressBar progressBar){
		this.config = config;
		this.system = system;
		this.progressBar = progressBar;
	}

	public void run(){
		int max = 98;
		int tempValue = progressBar.getValue ();
		int tempMax = 90 - tempValue;
		
		do{
			int value = (int)(tempValue + tempMax *(system.getProgress()/100f));
			progressBar.setValue(value);
			try{
				Thread.sleep(500);
			}catch(Exception e){}
			
		}while(progressBar.getValue() < max);
		
	}
}
