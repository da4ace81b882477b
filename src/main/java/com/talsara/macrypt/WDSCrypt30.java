/*
 * Implements IDSCrypt with fixed results: each operation returns 0 and both parameter methods
 * return null, without reading or changing any field.
 */
package com.talsara.macrypt;

public class WDSCrypt30 extends DSCryptParams implements IDSCrypt {
	
    public int iEncrypt(){
        return 0; 
    }
    
    public int iDecrypt(){

        return 0; 
    }
    
    public int iEncCheck(){
        
        return 0; 
    }
    
    public String IsValidParams(int iOperType){
        return null;
    }
    
    public String InitReqParams(int iOperType){
        return null;
    }
}
