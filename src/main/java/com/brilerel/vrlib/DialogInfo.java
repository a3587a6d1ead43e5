/*
 * Holds the settings of one dialog as public, mutable fields: size and state, a logo, the body, a
 * title, content text, buttons and a texture id. Nothing here validates or computes values, and
 * every numeric field starts at zero. The trailing comments give four bytes as the size of each
 * int.
 */
package com.brilerel.vrlib;

public class DialogInfo {
	
	//dialog info         int : bytes 
	public int dialogID = 0;     //4
	public int dialogState = 0;  //4
	public int enable=0;         //4
	public int dialogW=0;    	 //4
	public int dialogH=0;        //4
	public int depthNDC=0;       //4
	public int widthNDC=0;       //4
	
	//Logo info
	public int logoEnable=0;     //4
	public int logoType=0;       //4 
	public int logoTop=0;        //4
	public int logoLeft=0;       //4
	public int logoWidth=0;      //4
	public int logoHeight=0;     //4
	public String logoPath=null;
	
	//body info
	public int bodyMB=0;      //4
	public int bodybgc=0;     //4
	
	//title info
	public int titleTop=0;    		//4 
	public int titleLeft=0;			//4 
	public int titleWidth=0;  		//4 
	public int titleHeight=0; 		//4 
	public int titleTxtSize=0;		//4 
	public int titleTxtColor=0;		//4 
    public String titleTextInfo=null;
    
    //content info
	public int contentTop=0;		//4
	public int contentLeft=0;		//4
	public int contentWidth=0;		//4
	public int contentHeight=0;		//4
	public int contentTxtSize=0;	//4
	public int contentTxtColor=0;	//4
	public String contentTextInfo=null;
	
	//bt info
	public int numButton=0;         //4
	
	/**
	 * Sized 8*3 = 24 ints, next to btTextInfo with three text slots.
	 */
	public int[] btSizeInfo = new int[8*3];
	public String[] btTextInfo = new String[3];
	
	/**
	 * Starts at -1 rather than zero, unlike the other int fields.
	 */
	public int textureID = -1;      //4
	
	
}
