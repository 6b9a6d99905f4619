package com.mysurvey.rv3d.main.launch;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/** The running program's remote service: a second start hands its options to it. */
public interface MySurveyViewerRemote extends Remote {

	/** Hands the options over; true where the running program took them. */
	boolean call(Map<String, String> params) throws RemoteException;

	/** Links to the service that calls are forwarded to. */
	boolean link(MySurveyViewerRemote remote) throws RemoteException;
}
