/*
 * Runs while a RecordButton is in state 1, ticking every 100 ms. Each tick adds 0.1 to recordTime.
 * Unless volume updates are paused, each tick also reads the recorder's volume, maps it to a level
 * from 0 to 13, and posts that level as the message code to the button's volumeHandler.
 */
package com.fw.gps.util;

class RecordTickTask implements Runnable
{
	final RecordButton button;

	RecordTickTask(RecordButton recordbutton) {
		button = recordbutton;

	}	  
	@Override
	public void run() {
			// recordTime is reset on every run, so each recording is timed from zero.
			button.recordTime = 0;
			// keep ticking while the button is in the recording state
			while (button.state == 1) {
				try {
					Thread.sleep(100);
					button.recordTime += 0.1;//时间增加0.1
					if(!button.volumePaused){
						//获取背景声音        
						button.volume=button.recorder.getVolume();
						// Both bounds are exclusive, so a volume of exactly 600, 1000 and so on up
						// to 12000 matches no branch and keeps the previous level. For example, a
						// volume of 1500 falls between 1400 and 1600 and gives level 4.
						if(button.volume<600){//声音太小
							button.volumeLevel = 0;      //更新音量图标为0
						}
						else if(button.volume>600&&button.volume<1000)
						{
							button.volumeLevel = 1;
						}
						else if(button.volume>1000&&button.volume<1200)
						{
							button.volumeLevel = 2;
						}
						else if(button.volume>1200&&button.volume<1400)
						{
							button.volumeLevel = 3;
						}
						else if(button.volume>1400&&button.volume<1600)
						{
							button.volumeLevel = 4;
						}
						else if(button.volume>1600&&button.volume<1800)
						{
							button.volumeLevel = 5;
						}
						else if(button.volume>1800&&button.volume<2000)
						{
							button.volumeLevel = 6;
						}
						else if(button.volume>2000&&button.volume<3000)
						{
							button.volumeLevel = 7;
						}
						else if(button.volume>3000&&button.volume<4000)
						{
							button.volumeLevel = 8;
						}
						else if(button.volume>4000&&button.volume<6000)
						{
							button.volumeLevel = 9;
						}
						else if(button.volume>6000&&button.volume<8000)
						{
							button.volumeLevel = 10;
						}
						else if(button.volume>8000&&button.volume<10000)
						{
							button.volumeLevel = 11;
						}
						else if(button.volume>10000&&button.volume<12000)
						{
							button.volumeLevel = 12;
						}
						else if(button.volume>12000)
						{
							button.volumeLevel = 13;
						}
						// The level travels as the message's what value, so the receiver can use
						// it directly as an index.
						button.volumeHandler.sendEmptyMessage(button.volumeLevel);
					}
				} catch (InterruptedException ex) {
					// An interrupted sleep is only printed, not acted on; the loop still ends only
					// when state leaves 1.
					ex.printStackTrace();
				}
			}

		}
	  }
