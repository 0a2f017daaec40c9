/*
 * Holds a scanned device's name, address and signal strength. Equality and hash use only name and
 * address, so the same device seen again with a different rssi is equal to the first. Both must be
 * set before equals or hashCode is called, because both are dereferenced. ComparatorRssi orders
 * devices by ascending rssi, so weaker signals come first.
 */
package com.lorlavex.mobile.ble;

import java.util.Comparator;

public class BleDevice
{

	private String name;

	private String address;
	
	private int rssi;
	
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof BleDevice))
            return false;
        final BleDevice other = (BleDevice) obj;
        if(!this.name.equals(other.name)){
            return false;
        }
        if(!this.address.equals(other.address)){
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        return (name.hashCode() * prime)+address.hashCode();
    }
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getRssi()
	{
		return rssi;
	}
	public void setRssi(int rssi)
	{
		this.rssi = rssi;
	}
	
	/**
	 * As an inner class, it needs an enclosing BleDevice instance to be created.
	 */
	class ComparatorRssi implements Comparator<BleDevice> {  
	    @Override  
	    public int compare(BleDevice bleDevice1, BleDevice bleDevice2) {  
	        int rssi1 = bleDevice1.getRssi();  
	        int rssi2 = bleDevice2.getRssi();  
	  
	        // Compares the values directly rather than subtracting them, which avoids any
	        // overflow.
	        if (rssi1 > rssi2) {  
	            return 1;  
	        } else if (rssi1 < rssi2) {  
	            return -1;  
	        } else {  
	            return 0;  
	        }  
	    }  
	}
}
