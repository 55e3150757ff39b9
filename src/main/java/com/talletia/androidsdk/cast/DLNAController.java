/*
 * Declares the contract for a cast controller that holds a connection, reports its state, sends
 * commands and requests, and passes events to registered listeners.
 */
package com.talletia.androidsdk.cast;

public abstract interface DLNAController
{
  public abstract void addListener(DLNAEventListener listener);
  
  public abstract void disconnect();
  
  public abstract int getState();
  
  public abstract boolean isConnected();
  
  public abstract void removeListener(DLNAEventListener listener);
  
  public abstract void sendCommand(int command, int value, String data);
  
  public abstract void sendRequest(int requestType, String action, String params);
}
