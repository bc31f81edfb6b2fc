package com.sun.emp.pathway.bean.ke;

import com.sun.emp.pathway.codepages.Codepage;
import com.sun.emp.pathway.codepages.CodepageFactory;
import com.sun.emp.pathway.util.HexPrintWriter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;


/**
* A basic emulation of a 3270 terminal screen.
*
* Supports the 3270 data stream (WCCs, field attributes, extended
* attributes, structured fields, reply modes and DBCS), NVT and
* SYSREQ suspend modes, and the common 3270 keyboard functions.
*
* Some methods require the screen to be in a particular state; it is
* the caller's responsibility to invoke methods in the proper sequence.
* Failure to do so will cause an IllegalStateException to be thrown.
*/
public class KeScreen implements Serializable {

	// Public Constants
	////////////////////////////////////////////////////////////////////


	public static final int TERMINAL_MODE_NONE = 'H';

	// TN3270
	public static final int TERMINAL_MODE_3270 = 0;

	// TN3270E
	public static final int TERMINAL_MODE_NVT = 1;
	public static final int TERMINAL_MODE_SUSPEND = 2;



	public static final int TERMINAL_MODEL_2 = 0;
	public static final int TERMINAL_MODEL_2_E = 1;
	public static final int TERMINAL_MODEL_3 = 2;
	public static final int TERMINAL_MODEL_3_E = 3;
	public static final int TERMINAL_MODEL_4 = 4;
	public static final int TERMINAL_MODEL_4_E = 5;
	public static final int TERMINAL_MODEL_5 = 6;
	public static final int TERMINAL_MODEL_5_E = 7;

	public static final int MAX_PORTNUM = 65535;

	// Default network inactivity timeout
	private static final int DEFAULT_TIMEOUT = 300;


	// Screen buffers
	////////////////////////////////////////////////////////////////////

	private transient char[] displayBuffer;
	private transient byte[] hilightBuffer;
	private transient byte[] foreColBuffer;
	private transient byte[] charSetBuffer;

	private transient short alternateDisplayWidth;
	private transient short alternateDisplayHeight;
	private transient short alternateDisplaySize;
	private transient short currentWidth;
	private transient short currentHeight;
	private transient short currentSize;

	private transient KeFieldChain fieldChain;
	private transient short cursorOffset = 0;

	private static final short CHAR_SET_DEFAULT = 0;
	private static final short CHAR_SET_DBCS = 248;

	/** The connection to the host. */
	private transient KeNet eNet = null;


	/** Object on which to synchronize  */
	private transient Object synchronizationObject;

	/** Data stream sent by the host. */
	private transient short[] dataStream;
	private transient int dsPos;
	private transient int dsLen;

	private transient boolean screenHasBeenModified;
	private transient boolean insideOutbound3270DS;
	/** The current terminal mode. One of TERMINAL_MODE_*. */
	private transient int terminalMode;

	private static final String DEFAULT_CODEPAGE = "IBM-1047";
	/** This screen's codepages, indexed by character set.
	* Slot 0 holds the host codepage; slot 248 holds the DBCS
	* codepage when DBCS is in use.
	*/
	private transient Codepage codepages[];
	// State Stuff
	////////////////////////////////////////////////////////////////////


	/** True if DBCS is present on this screen. */
	private transient boolean dbcsOn;
	/** True if shifted out. */
	private transient boolean shiftedOut;
	/** True if in insert mode. */
	private boolean inserting;

	/** Treat EW like EWA. */
	private boolean treatEWasEWA;
	/** Send EW instead of EWA for initial screen. */
	private boolean forceInitialEW;

	private String hostName;
	private int port;
	private String terminalModel;
	private int model;


	/** The function key pressed by the user. */
	private transient short AIDPressed;

	private int timeoutInterval;
	private String preferredNetname;

	private boolean keyboardInitialUnlockState;
	private static final String keyboardLockedString = "Keyboard locked";
	private static final String invalidOpString = "Invalid operation";


	////////////////////////////////////////////////////////////////////
	// Reply Mode Stuff
	////////////////////////////////////////////////////////////////////
	private transient byte replyMode = 0;
	private transient short replyModeAttrList[];

	private static final byte RM_FIELD = 0;
	private static final byte RM_EXTENDED_FIELD = 1;
	private static final byte RM_CHARACTER = 2;
	private static final byte RM_UNIKIX_DBCS = -105;

	// Terminal Initialization
	////////////////////////////////////////////////////////////////////

	private boolean isTN3270EAllowed;
	private boolean numericInputValidation;

	private transient boolean keyboardLockedBecauseOfDSErr;


	////////////////////////////////////////////////////////////////////
	// Public Stuff
	////////////////////////////////////////////////////////////////////


	/**
	* Constructs a new KeScreen, in the "disconnected" state.
	*/
	public KeScreen() {
		timeoutInterval = DEFAULT_TIMEOUT;

		debugWriter = null;

		preferredNetname = null;

		keyboardInitialUnlockState = false;

		codepages = new Codepage[256];
		codepages[CHAR_SET_DEFAULT] = CodepageFactory.getCodepage(DEFAULT_CODEPAGE);

		isTN3270EAllowed = true;
		numericInputValidation = true;



		screenListeners = new Vector();
		eventQueue = new Vector();
		synchronizationObject = this;
		keyboardLocked = true;
		keyboardLockedBecauseOfDSErr = false;

		alarmReceived =  false;
		freekbReceived =  false;

		extendedColorsPresent = false;


		buffAddr =  0;
		hostName =  null;
		port = 0;

		shiftedOut =  false;
		inserting =  false;
		dataStream =  null;
		dsPos = 0;
		dsLen = 0;
		screenHasBeenModified = false;
		replyMode = RM_FIELD;
		dbcsOn = false;
		cursorDBCSAdjusted = false;
		capturingData = false;
		dsTraceMemory = null;
		fieldChain = new KeFieldChain(this);
		terminalMode = TERMINAL_MODE_NONE;
		setConnectionStateAndReason(CONNECTION_STATE_DISCONNECTED, DISC_REASON_NEVER_CONNECTED);
	}

	public void setHostCodepage(String name) {
		Codepage cp = CodepageFactory.getCodepage(name);

		if (cp == null) {
			throw new IllegalArgumentException(name + " is not a valid codepage");
		}
		if (!isDisconnected()) {
			throw new IllegalStateException("State must be DISCONNECTED before calling setHostCodepage()");
		}
		codepages[CHAR_SET_DEFAULT] = cp;

	}

	public String getHostCodepage() {
		return codepages[CHAR_SET_DEFAULT].getName();
	}

	private void readObject(ObjectInputStream ois)
		throws IOException, ClassNotFoundException {

		ois.defaultReadObject();

		synchronizationObject = ois.readObject();

		String hostCPName = (String) ois.readObject();
		codepages = new Codepage[256];
		setHostCodepage(hostCPName);


		fieldChain = new KeFieldChain(this);
		screenListeners = new Vector();

		cursorOffset =  0;
		keyboardLocked =  true;
		alarmReceived =  false;
		freekbReceived =  false;
		SAHilite =  0;
		SAColour =  0;
		SACharSet =  0;
		buffAddr =  0;

		eNet = null;
		AIDPressed =  Ke3270.AID_NONE;
		dataStream =  null;
		dsPos = 0;
		dsLen = 0;
		replyMode = RM_FIELD;
		extendedColorsPresent = false;
		setConnectionStateAndReason(CONNECTION_STATE_DISCONNECTED, DISC_REASON_NEVER_CONNECTED);

		terminalMode = TERMINAL_MODE_NONE;
		eventQueue =  new Vector();
		setScreenCharacteristics();

	}

	private void writeObject(ObjectOutputStream oos) throws IOException, ClassNotFoundException {
		oos.defaultWriteObject();

		if (synchronizationObject instanceof java.io.Serializable) {
			oos.writeObject(synchronizationObject);
		} else {
			oos.writeObject(this);
		}

		oos.writeObject(codepages[CHAR_SET_DEFAULT].getName());

	}


	/**
	* Return the object on which this KeScreen is synchronizing.
	* This is by default 'this'. All access to this KeScreen should
	* usually be synchronized on this object.
	*/
	public Object getSynchronizationObject() {
		return synchronizationObject;
	}
	/**
	* Set the object on which this KeScreen will be synchronizing
	* to 'newObject'. Use this method with caution.
	*/
	public void setSynchronizationObject(Object newObject) {
		synchronizationObject = newObject;
	}
	/**
	* Returns the name of the host to which this KeScreen is or will
	* be connected.
	*/

	public String getHost() {
		return hostName;
	}


	/**
	* Sets the host to which this KeScreen is to be connected.
	*/
	public void setHost(String host) {
		this.hostName = host;
	}

	public int getPort() {
		return port;
	}

	/**
	* Sets the port to which this KeScreen is to be connected.
	* The port number must be in the range 0..MAX_PORTNUM.
	*/
	public void setPort(int i) {
		if (i < 0 || i > MAX_PORTNUM) {
			throw new IllegalArgumentException("port out of range: " + i);
		}
		this.port = i;
	}


	/**
	* Sets the terminal model. One of TERMINAL_MODEL_*.
	*/
	public void setModel(int model) {
		switch(model) {
		case TERMINAL_MODEL_2:
			terminalModel = "2";
			break;
		case TERMINAL_MODEL_2_E:
			terminalModel = "2-E";
			break;
		case TERMINAL_MODEL_3:
			terminalModel = "3";
			break;
		case TERMINAL_MODEL_3_E:
			terminalModel = "3-E";
			break;
		case TERMINAL_MODEL_4:
			terminalModel = "4";
			break;
		case TERMINAL_MODEL_4_E:
			terminalModel = "4-E";
			break;
		case TERMINAL_MODEL_5:
			terminalModel = "5";
			break;
		case TERMINAL_MODEL_5_E:
			terminalModel = "5-E";
			break;
		default:
			throw new IllegalArgumentException("model = " + model);
		};

		this.model = model;
		setScreenCharacteristics();
		clearCharScreen();
	}

	public boolean getExtendedColorsPresent() {
		return extendedColorsPresent;
	}


	private void setScreenCharacteristics(){
		switch(getModel()) {
		case TERMINAL_MODEL_2:
			alternateDisplayWidth =  80;
			alternateDisplayHeight = 24;
			break;
		case TERMINAL_MODEL_2_E:
			alternateDisplayWidth =  80;
			alternateDisplayHeight = 24;
			break;
		case TERMINAL_MODEL_3:
			alternateDisplayWidth =  80;
			alternateDisplayHeight = 32;
			break;
		case TERMINAL_MODEL_3_E:
			alternateDisplayWidth =  80;
			alternateDisplayHeight = 32;
			break;
		case TERMINAL_MODEL_4:
			alternateDisplayWidth =  80;
			alternateDisplayHeight = 43;
			break;
		case TERMINAL_MODEL_4_E:
			alternateDisplayWidth =  80;
			alternateDisplayHeight = 43;
			break;
		case TERMINAL_MODEL_5:
			alternateDisplayWidth =  132;
			alternateDisplayHeight = 27;
			break;
		case TERMINAL_MODEL_5_E:
			alternateDisplayWidth =  132;
			alternateDisplayHeight = 27;
			break;
		}

		alternateDisplaySize = (short) (alternateDisplayWidth *
			alternateDisplayHeight);


		// Allocate arrays
		displayBuffer = new char[alternateDisplaySize];
		hilightBuffer = new byte[alternateDisplaySize];
		foreColBuffer = new byte[alternateDisplaySize];
		charSetBuffer = new byte[alternateDisplaySize];

		setCurrentSize(false);
	}

	public int getModel() { return model; }


	private void setCurrentSize(boolean alternate) {
		if (alternate || treatEWasEWA) {
			currentWidth = alternateDisplayWidth;
			currentHeight = alternateDisplayHeight;
			currentSize = alternateDisplaySize;
		} else {
			currentWidth =  80;
			currentHeight = 24;
			currentSize = (short) (80*24);
		}

	}

	/**
	* Set whether an EW is treated like an EWA.
	*/
	public void setForceEWA(boolean treatEWasEWA) {
		this.treatEWasEWA = treatEWasEWA;
	}

	public void setForceInitialEW(boolean forceInitialEW) {
		this.forceInitialEW = forceInitialEW;
	}

	public boolean getForceEWA() { return treatEWasEWA;}


	/**
	* Connects to the host set by setHost(). The instance must be in
	* the "disconnected" state for this call to succeed. Once called,
	* a {@link KeScreenEvent} is sent to all listeners indicating that
	* this KeScreen is now connecting. Once the host has sent its first
	* data stream, a second event is sent that indicates that this
	* KeScreen is now connected.
	* Otherwise an IllegalStateException is thrown.
	*/
	public void connect() {

		synchronized (synchronizationObject) {

			if (!isDisconnected()) {
				throw new IllegalStateException("State must be DISCONNECTED before calling connect()");
			}

			dbcsOn = codepages[CHAR_SET_DEFAULT].isDBCS();

			if (dbcsOn) {
				codepages[CHAR_SET_DBCS] = codepages[CHAR_SET_DEFAULT];
			}

			setConnectionState(CONNECTION_STATE_CONNECTING);
			terminalMode = TERMINAL_MODE_NONE;


			KeDS kds = new KeDS() {

					public void connectionBroken(int reason) {
						KeScreen.this.connectionBroken(reason);
					}

					public void writeDisplayBuffer(int DSType, short[] buf, int pos, int length) {
						KeScreen.this.writeDisplayBuffer(DSType, buf, pos, length);
					}


					public void connectionNotEstablished (int reason) {
						synchronized (synchronizationObject) {
							if (reason == 1) {
								setConnectionStateAndReason(CONNECTION_STATE_DISCONNECTED, DISC_REASON_SECURITY_FAILURE);
							} else {
								setConnectionStateAndReason(CONNECTION_STATE_DISCONNECTED, DISC_REASON_NO_CONNECTION_ESTABLISHED);
							}
							flushEvents();
						}
					}


				};

			flushEvents();
			eNet = new KeNet(kds);

			if (dsTraceMemory != null) {
				dsTraceMemory.clear();
			}

			eNet.setDSTraceMemory(dsTraceMemory);

			sender = new BufferedSender();
			eNet.setNetworkInactivityTimeout(timeoutInterval);

			eNet.connect(hostName, port, terminalModel, preferredNetname, isTN3270EAllowed, forceInitialEW);
		}
	}



	/**
	* Disconnects the KeScreen from its host. Throws an
	* IllegalStateException if the instance is not
	* connected. Once called, a {@link KeScreenEvent} is
	* sent to all listeners indicating that this KeScreen is
	* now disconnecting.
	*/
	public void disconnect(String disconnectMessage) {
		synchronized (synchronizationObject) {
			if (!isConnected()) {
				throw new IllegalStateException();
			}

			userDisconnectionMessage = disconnectMessage;
			setConnectionState(CONNECTION_STATE_DISCONNECTING);
			stop();
		}
	}

	/**
	* Set the network inactivity timeout period for this
	* KeScreen. If this KeScreen is connected, the timeout
	* period is set immediately. Otherwise, it will be set when
	* this KeScreen connects. The timeout interval must be greater
	* than or equal to zero.
	*/
	public void setNetworkInactivityTimeout(int i) {
		if (i < 0) {
			throw new IllegalArgumentException("timeout = " + i);
		}

		timeoutInterval = i;

		if (eNet != null) {
			eNet.setNetworkInactivityTimeout(timeoutInterval);
		}
	}

	/**
	* Returns the network inactivity timeout interval for this
	* KeScreen, as set by setNetworkInactivityTimeout().
	*/
	public int getNetworkInactivityTimeout() {
		return timeoutInterval;
	}

	/**
	* Stops and releases the network layer.
	*/
	private void stop() {

		if (eNet != null) {
			eNet.stop();
			eNet = null;
		}
	}


	/**
	* Get the current field attribute array and the screen buffers.
	*/
	public short[] getAttrArray() { return fieldChain.getAttrArray(); }
	public char[] getDisplayBuffer() {	return displayBuffer;}
	public byte[] getHilightBuffer() {return hilightBuffer;}
	public byte[] getCharSetBuffer() {return charSetBuffer;}
	public byte[] getForeColorBuffer() {return foreColBuffer;	}



	public char[] getDisplayBufferCopy() {
		synchronized (synchronizationObject) {
			return (char[])displayBuffer.clone();
		}
	}
	public byte[] getHilightBufferCopy() {
		synchronized (synchronizationObject) {
			return (byte[])hilightBuffer.clone();
		}
	}
	public byte[] getCharSetBufferCopy() {
		synchronized (synchronizationObject) {
			return (byte[])charSetBuffer.clone();
		}
	}
	public byte[] getForeColorBufferCopy() {
		synchronized (synchronizationObject) {
			return (byte[])foreColBuffer.clone();
		}
	}

	/**
	* Returns a string of "numChars" characters starting at offset "offset".
	* Field attributes and null characters are returned as spaces.  The string is
	* a copy of the contents of the screen buffer; therefore, changes to this
	* string will have no effect on the screen's buffer.
	*/
	public String getReadableString(int offset, int numChars) {
		synchronized (synchronizationObject) {
			if (!dbcsOn) {
				return getReadableStringSB(offset, numChars);
			} else {
				return getReadableStringDB(offset, numChars);
			}
		}
	}


	private String getReadableStringSB(int offset, int numChars) {
		// Determine where the next embedded field attribute is so that
		// we can replace it with a space --- we don't want to return
		// either a field attribute or a null character.
		StringBuffer sb = new StringBuffer(numChars);

		KeField next = null;

		if (!fieldChain.isEmpty()) {
			next = fieldChain.findField((short) (offset % currentSize));

			if (next.getOffset() != offset) {
				next = next.getNext();

				if (next.isAnchor()) {
					next = next.getNext();
				}

			}
		}

		for (int i = offset; i < offset+numChars; i++) {
			if (!fieldChain.isEmpty() && next.getOffset() == i % currentSize) {
				sb.append(' ');
				next = next.getNext();
				if (next.isAnchor()) {
					next = next.getNext();
				}
			} else if (displayBuffer[i % currentSize] == 0x0) {
				sb.append(' ');
			} else {
				sb.append(displayBuffer[i % currentSize]);
			}
		}

		return sb.toString();
	}



	private String getReadableStringDB(int offset, int numChars) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < numChars; i++) {
			short pos = (short) ((i + offset) % currentSize);
			int nature = queryNature(pos);


			if (nature == NATURE_DBCS_CHAR_1ST_BYTE && i < numChars - 1) {
				sb.append(displayBuffer[pos]);
			} else if (nature == NATURE_ATTRIBUTE_BYTE) {
				sb.append(' ');
			} else if (nature == NATURE_SBCS_CHAR) {
				if (displayBuffer[pos] == 0x0) {
					sb.append(' ');
				} else {
					sb.append(displayBuffer[pos]);
				}
			}


		}

		return sb.toString();
	}


	/**
	* Returns the current height of the screen in rows.  This may
	* differ from getDisplayHeight() when the default screen size
	* is in use.
	*/
	public short getCurrentHeight() {	return currentHeight;	}


	/**
	* Returns the current width of the screen in columns.  This may
	* differ from getDisplayWidth() when the default screen size
	* is in use.
	*/
	public short getCurrentWidth() {	return currentWidth;	}

	/**
	* Returns the current size (height times width) of the screen.
	*/
	public short getCurrentSize() {	return currentSize;	}

	/**
	* Returns the alternate height of the screen for the terminal model.
	*/
	public short getDisplayHeight() {	return alternateDisplayHeight;	}


	/**
	* Returns the alternate width of the screen for the terminal model.
	*/
	public short getDisplayWidth() {	return alternateDisplayWidth;	}


	/**
	* Returns the alternate size (height times width) of the screen.
	* This is the size of the arrays returned by {@link KeScreen#getDisplayBuffer}.
	*/
	public short getDisplaySize() {	return alternateDisplaySize;	}

	/**
	* Returns the current cursor offset.
	*/
	public short getCursorOffset() { return cursorOffset; }


	/**
	* If "backwards" is true, delete the character at the current
	* cursor position.  If it is false, delete the character
	* immediately preceding the cursor position.  Throws an
	* IllegalStateException if the keyboard is locked or the
	* character cannot be deleted.
	*/

	public void pressDelete(boolean backwards) {

		synchronized (synchronizationObject) {
			if (isKeyboardLocked()) {
				throw new IllegalStateException(keyboardLockedString);
			}

			short pos = 1;

			if (!dbcsOn) {
				short delPos;

				if (backwards) {
					delPos = cursorOffset;
				} else {
					delPos =(short) ((cursorOffset -1 + currentSize) % currentSize);
				}
				deletePositions(backwards, delPos, pos);

			} else {
				short delPos;

				if (backwards) {
					delPos = cursorOffset;
				} else {
					delPos =(short) ((cursorOffset -1 + currentSize) % currentSize);
				}

				int nature = queryNature(delPos);


				if (nature == NATURE_DBCS_CHAR_1ST_BYTE || nature == NATURE_DBCS_CHAR_2ND_BYTE) {
					pos++;
				}


				if (nature == NATURE_DBCS_CHAR_2ND_BYTE) {
					delPos = (short) ((delPos - 1 + currentSize) % currentSize);
				}


				if (nature == NATURE_SO || nature == NATURE_SI) {
					int nature1 = queryNature((short) ((delPos + 1) % currentSize));

					if (nature1 == NATURE_SO || nature1 == NATURE_SI) {
						pos = 2;
					} else {
						short secondPos = (short) ((delPos + currentSize -1) % currentSize);
						int nature2 = queryNature(secondPos);

						if (nature2 == NATURE_SO || nature2 == NATURE_SI) {
							pos = 2;
							delPos = secondPos;
						} else {
							throw new IllegalStateException(invalidOpString);
						}

					}
				}




				deletePositions(backwards, delPos, pos);


				// Check to see if we just deleted part of a
				// double-byte character.  If so, back up another space.
				clearAdjustCursor();
				if (queryNature(cursorOffset) == NATURE_DBCS_CHAR_2ND_BYTE) {
					cursorOffset = (short) ((cursorOffset-1 + currentSize) % currentSize);
				}

			}

			flushEvents();
		}
	}



	private void deletePositions(boolean backwards, short delPos, short pos) {
		int savePos;

		KeField field = fieldChain.findField(delPos);

		if (field.getOffset() == delPos  || field.isProtected()) {
			throw new IllegalStateException(invalidOpString);
		}

		// Delete characters -- move remainder of field left "pos" positions.
		short end = field.getLastCharOffset();


		// If this is a DBCS field with an odd number of positions,
		// the last position is not used.
		if (field.getCharSet() == Ke3270.CHAR_SET_DBCS
			&& field.getNumChars() % 2 == 1) {
			if (delPos == field.getLastCharOffset()) {
				throw new IllegalStateException(invalidOpString);
			}

			end = (short)((end + currentSize - 1) % currentSize);
		}

		field.setMDT();

		if (end < delPos) {
			end += currentSize;
		}

		for (int i = delPos; i < end + 1 - pos; i++) {
			int offset = (i + pos) % currentSize;
			int insertOffset = i % currentSize;

			displayBuffer[insertOffset] = displayBuffer[offset];
			foreColBuffer[insertOffset] = foreColBuffer[offset];
			hilightBuffer[insertOffset] = hilightBuffer[offset];
			charSetBuffer[insertOffset] = charSetBuffer[offset];


		}

		// Clear the last "pos" positions in the field.
		for (int i = 0; i < pos; i++) {
			int offset = (end - i) % currentSize;
			displayBuffer[offset] = (char) 0x0;
			foreColBuffer[offset] = (byte) 0x0;
			hilightBuffer[offset] = (byte) 0x0;
			charSetBuffer[offset] = (byte) 0x0;
		}

		savePos = cursorOffset;
		cursorOffset = delPos;


		if (!backwards) {
			queueUserScreenModifiedEvent((short) savePos,
				(short) savePos);
		}

		queueUserScreenModifiedEvent((short) delPos,
			(short) end);
	}


	/**
	* Toggles the insert mode of the keyboard.
	*/

	public void pressInsert() {
		synchronized (synchronizationObject) {
			setInserting(!isInInsertMode());
			flushEvents();
		}
	}


	private void doTab(boolean forward) {
		KeField tmpField;
		KeField field = fieldChain.findField(cursorOffset);
		if (forward) {
			if (field.isProtected() || cursorOffset != field.getOffset()) {
				tmpField = field.getNextUnprotected();
			} else {
				tmpField = field;
			}
		} else {
			if (cursorOffset != field.getFirstCharOffset()  &&
					cursorOffset != field.getOffset()  &&
				!field.isProtected()) {
				tmpField = field;
			} else {
				tmpField = field.getPrevUnprotected();
			}
		}

		if (tmpField != null) {
			cursorOffset = tmpField.getFirstCharOffset();
		} else {
			cursorOffset = 0;
		}
	}


	/**
	* Moves the cursor to the first position of the first unprotected
	* field on the screen.
	*/

	public void pressHome() {
		synchronized (synchronizationObject) {
			if (isKeyboardLocked()) {
				throw new IllegalStateException();
			}

			queueUserScreenModifiedEvent(cursorOffset, cursorOffset);

			if (dbcsOn) {
				clearAdjustCursor();
			}

			cursorOffset = (short)(currentSize - 1);
			doTab(true);

			flushEvents();
		}
	}


	/**
	* Moves the cursor to the first position on the next line of the screen.
	* If this results in the cursor being on a protected field or a FA byte,
	* then the cursor is moved to the next unprotected field.
	*/

	public void pressNewline() {
		synchronized (synchronizationObject) {

			if (isKeyboardLocked()) {
				throw new IllegalStateException();
			}

			queueUserScreenModifiedEvent(cursorOffset, cursorOffset);

			cursorOffset += (currentWidth  - cursorOffset % currentWidth);
			cursorOffset %= currentSize;

			KeField field = fieldChain.findField(cursorOffset);

			if (field.isProtected() || cursorOffset == field.getOffset()) {
				doTab(true);
			}

			flushEvents();
		}
	}


	/**
	* Moves the cursor forward or backward one field.  If "forward" is
	* true, moves to the first position of the next unprotected field.
	* Otherwise, moves to the first position of the current field, or
	* of the previous unprotected field if the cursor is already there.
	*/

	public void pressTab(boolean forward) {
		synchronized (synchronizationObject) {

			if (isKeyboardLocked()) {
				throw new IllegalStateException();
			}

			queueUserScreenModifiedEvent(cursorOffset, cursorOffset);
			if (dbcsOn) {
				clearAdjustCursor();
			}

			doTab(forward);

			flushEvents();
		}
	}

	/**
	* Simulates the pressing of the indicated AID key (0 is Enter,
	* 1-24 are PF1-PF24, 25-27 are PA1-PA3, 28 is selector pen).
	* Throws an IllegalStateException if the keyboard is locked.
	*/

	public void pressPF(int key) {
		synchronized (synchronizationObject) {

			if (isKeyboardLocked()) {
				throw new IllegalStateException();
			}

			switch(key) {
			case 0: // Enter
				AIDPressed = Ke3270.AID_ENTER;
				break;
			case 1:
				AIDPressed = Ke3270.AID_PF1;
				break;
			case 2:
				AIDPressed = Ke3270.AID_PF2;
				break;
			case 3:
				AIDPressed = Ke3270.AID_PF3;
				break;
			case 4:
				AIDPressed = Ke3270.AID_PF4;
				break;
			case 5:
				AIDPressed = Ke3270.AID_PF5;
				break;
			case 6:
				AIDPressed = Ke3270.AID_PF6;
				break;
			case 7:
				AIDPressed = Ke3270.AID_PF7;
				break;
			case 8:
				AIDPressed = Ke3270.AID_PF8;
				break;
			case 9:
				AIDPressed = Ke3270.AID_PF9;
				break;
			case 10:
				AIDPressed =  Ke3270.AID_PF10;
				break;
			case 11:
				AIDPressed =  Ke3270.AID_PF11;
				break;
			case 12:
				AIDPressed =  Ke3270.AID_PF12;
				break;
			case 13:
				AIDPressed =  Ke3270.AID_PF13;
				break;
			case 14:
				AIDPressed =  Ke3270.AID_PF14;
				break;
			case 15:
				AIDPressed =  Ke3270.AID_PF15;
				break;
			case 16:
				AIDPressed =  Ke3270.AID_PF16;
				break;
			case 17:
				AIDPressed =  Ke3270.AID_PF17;
				break;
			case 18:
				AIDPressed =  Ke3270.AID_PF18;
				break;
			case 19:
				AIDPressed =  Ke3270.AID_PF19;
				break;
			case 20:
				AIDPressed =  Ke3270.AID_PF20;
				break;
			case 21:
				AIDPressed =  Ke3270.AID_PF21;
				break;
			case 22:
				AIDPressed =  Ke3270.AID_PF22;
				break;
			case 23:
				AIDPressed =  Ke3270.AID_PF23;
				break;
			case 24:
				AIDPressed =  Ke3270.AID_PF24;
				break;
			case 25:
				AIDPressed = Ke3270.AID_PA1; // PA1
				break;
			case 26:
				AIDPressed = Ke3270.AID_PA2; // PA2
				break;
			case 27:
				AIDPressed = Ke3270.AID_PA3; // PA3
				break;
			case 28: // Selector pen
				AIDPressed = Ke3270.AID_PEN;
				break;
			default:
				throw new IllegalArgumentException("PFKey = " + key);
			}

			switch(terminalMode) {
			case TERMINAL_MODE_3270:
				setKeyboardLockedState(true, false);
				debugDumpScreen(true);
				flushEvents();
				readModified();
				break;

			case TERMINAL_MODE_SUSPEND:
				if (AIDPressed == Ke3270.AID_ENTER) {
					setKeyboardLockedState(true, false);
					flushEvents();
					pressEnterSUSPEND();
				} else {
					throw new IllegalStateException();
				}
				break;
			default:
				throw new IllegalStateException();
			}
		}
	}

	private transient BufferedSender sender;
	private transient short lastSuspendDSCursorPos;

	private void pressEnterSUSPEND() {
		for (int i = this.lastSuspendDSCursorPos; i < currentSize; i++) {
			if (displayBuffer[i] != 0) {
				sender.write(codepages[CHAR_SET_DEFAULT].uc2ebcd(displayBuffer[i]));
			}
		}
		sender.flush();
	}


	public void pressReset() {
		synchronized (synchronizationObject) {
			if (!isKeyboardLocked()) {
				throw new IllegalStateException();
			}
			setKeyboardLockedState(false, false);
			flushEvents();
		}
	}

	/**
	* Clears the screen.  In 3270 mode the Clear AID is sent to the
	* host and the keyboard is locked.
	*/

	public void pressClear() {
		synchronized (synchronizationObject) {
			if (isKeyboardLocked()) {
				throw new IllegalStateException();
			}

			clearCharScreen();
			if (terminalMode == TERMINAL_MODE_3270) {
				setKeyboardLockedState(true, false);
				AIDPressed = Ke3270.AID_CLEAR;
				debugDumpScreen(true);
				readModified();
			} else if (terminalMode == TERMINAL_MODE_SUSPEND) {
				lastSuspendDSCursorPos = 0;
				queueUserScreenModifiedEvent((short)0, (short) currentSize);
			}
			flushEvents();
		}
	}

	public boolean isSYSREQAllowed() {
		if (isConnected() && terminalMode != TERMINAL_MODE_NVT) {
			return eNet.isSYSREQAllowed();
		}

		return false;
	}
	/**
	* Sends a SYSREQ to the host and toggles between
	* TERMINAL_MODE_3270 and TERMINAL_MODE_SUSPEND, clearing the
	* screen and unlocking the keyboard. Throws an
	* IllegalStateException if this KeScreen is not connected.
	*/

	public void pressSysreq() {
		synchronized (synchronizationObject) {
			if (!isConnected()) {
				throw new IllegalStateException();
			}

			eNet.pressSYSREQ();

			if (terminalMode == TERMINAL_MODE_3270) {
				setTerminalMode(TERMINAL_MODE_SUSPEND);
			} else {
				setTerminalMode(TERMINAL_MODE_3270);
			}
			setKeyboardLockedState(false, false);

			lastSuspendDSCursorPos = 0;
			queueUserScreenModifiedEvent((short) 0, (short) currentSize);
			flushEvents();
		}
	}

	/**
	* Sends an ATTN to the host and unlocks the keyboard.  Throws an
	* IllegalStateException if this KeScreen is not connected.
	*/

	public void pressATTN() {
		synchronized (synchronizationObject) {

			if (!isConnected()) {
				throw new IllegalStateException();
			}

			eNet.pressATTN();
			setKeyboardLockedState(false, false);

			flushEvents();
		}
	}



	private void setTerminalMode(int mode) {
		if (terminalMode != mode) {

			switch(mode) {
			case TERMINAL_MODE_SUSPEND:
			case TERMINAL_MODE_NVT:
				setCurrentSize(true);
				clearCharScreen();
				break;
			case TERMINAL_MODE_NONE:
				break;
			default:
				setCurrentSize(false);
				clearCharScreen();
				break;
			}

			int oldMode = terminalMode;
			terminalMode = mode;
			queueTerminalModeEvent(oldMode, terminalMode);
		}
	}


	/**
	* Method to erase all input.
	*/

	public void pressEraseInput() {
		synchronized(synchronizationObject) {
			if (isKeyboardLocked()) {
				throw new IllegalStateException();
			}

			eraseAllUnprotected();
			moveCursorToFirstUnprotected();
			queueUserScreenModifiedEvent((short) -1, (short) currentSize);
			flushEvents();
		}
	}


	/**
	* Types a character in NVT mode.  Throws an IllegalStateException
	* if not in NVT mode.  Pressing the NULL key has no effect.
	*/
	public void pressCharKeyNVT(char ch) {
		synchronized(synchronizationObject) {
			switch (terminalMode) {
			case TERMINAL_MODE_NVT:
				short old = this.cursorOffset;

				switch (ch) {
					case 0:
						return;
					case '\n':
						this.cursorOffset = (short)(this.cursorOffset /
							currentWidth * currentWidth);
						this.cursorOffset += currentWidth;
						sender.write((short) '\n');
						sender.flush();
						break;
					default:
						displayBuffer[this.cursorOffset++] = ch;
						sender.write((short) ch);
				}

				if (scrollIfNecessary()) {
					queueUserScreenModifiedEvent((short) 0, (short) currentSize);
				} else {
					queueUserScreenModifiedEvent(old, this.cursorOffset);
				}

				flushEvents();
				break;

				default:
					throw new IllegalStateException("Not NVT Mode");

			}
		}
	}

	/**
	* Types a character in 3270 or suspend mode.  Throws an
	* IllegalStateException if in another mode, if the keyboard is
	* locked, or if the character cannot be entered at the cursor
	* position.  In insert mode the character is inserted, shifting
	* the rest of the field right; otherwise it overtypes the current
	* character.
	*/
	public void pressCharKey3270(char ch) {
		synchronized(synchronizationObject) {
			switch(terminalMode) {
			case TERMINAL_MODE_3270:
			case TERMINAL_MODE_SUSPEND:
				if (isKeyboardLocked()) {
					throw new IllegalStateException("Illegal attempt to press char key while keyboard locked");
				}

				short old = this.cursorOffset;

				// Keys cannot be typed while the cursor is parked on
				// an attribute byte.
				KeField cursorField = fieldChain.findField(this.cursorOffset);

				if (cursorField.getOffset() == this.cursorOffset ||
					!cursorField.isValidChar(ch)) {
					throw new IllegalStateException("Invalid attempt to enter character at offset "
						+ this.cursorOffset);
				}

				short newOffset;

				if (isInInsertMode()) {
					newOffset = insertChar((char)ch, cursorField);
				} else {
					newOffset = overtypeChar((char)ch, cursorField);
				}

				KeField tmpField = fieldChain.findField(this.cursorOffset);

				if (tmpField.getOffset() == this.cursorOffset) {
					if (!tmpField.isProtected()) {
						this.cursorOffset = (short)
							((this.cursorOffset + 1) % currentSize);
					} else if (tmpField.isNumeric()) {
						this.cursorOffset = (short)
							((tmpField.getNextUnprotected().getOffset() + 1)
								% currentSize);
					}
				}

				queueUserScreenModifiedEvent(old, newOffset);
				flushEvents();
				break;
			default:
				throw new IllegalStateException("Not 3270 Mode");
			}

		}

	}

	private void moveCursorTo(short offset) {

		if (offset != this.cursorOffset) {
			short oldCursorOffset = this.cursorOffset;

			if (dbcsOn) {
				clearAdjustCursor();
			}

			this.cursorOffset = offset;

			if (dbcsOn) {
				doAdjustCursor();
			}

			queueUserScreenModifiedEvent(oldCursorOffset, oldCursorOffset);

		}
	}

	/**
	* Types a string of characters starting at the given offset.  Characters
	* that are not valid for the field are skipped.  Typing stops when the
	* end of the field is reached.  Returns true if the field was filled up
	* to its end, false otherwise.
	*/
	public boolean typeString(short fieldOffset, String chars) {
		synchronized (synchronizationObject) {
			if (fieldOffset < 0 || fieldOffset >= currentSize) {
				throw new IllegalArgumentException("Offset = " + fieldOffset);
			}

			if (chars == null) {
				throw new IllegalArgumentException("Chars = null");
			}

			short endOfField;

			KeField tmpField = fieldChain.findField(fieldOffset);

			if (!tmpField.isAnchor()) {
				if (tmpField.getNext().isAnchor())
					endOfField = tmpField.getNext().getNext().getOffset();
				else {
					endOfField = tmpField.getNext().getOffset();
				}

				if (endOfField >= fieldOffset) {
					endOfField = (short) (endOfField - fieldOffset);
				} else {
					endOfField = (short)(endOfField + currentSize - fieldOffset);
				}

			} else {
				endOfField = (short) (currentSize - fieldOffset);
			}

			short tmpNum = endOfField;
			boolean ret = true;

			// Move to the proper position on the screen
			moveCursorTo(fieldOffset);

			for (int i = 0 ; i < chars.length() && tmpNum > 0 ; i++) {
				if (isValidForField(cursorOffset, chars.charAt(i))) {
					pressCharKey3270(chars.charAt(i));
					tmpNum--;
				}
			}

			if (tmpNum > 0) {
				ret = false;
			}

			return ret;
		}
	}



	/**
	* Move the cursor right one location on the screen, wrapping at
	* the end of the screen.  Throws an IllegalStateException if the
	* keyboard is locked.
	*/

	public void pressCursorRight() {
		synchronized(synchronizationObject) {
			if (isKeyboardLocked()) {
				throw new IllegalStateException();
			}

			queueUserScreenModifiedEvent(cursorOffset, cursorOffset);
			if (!dbcsOn) {
				cursorOffset = (short) ((cursorOffset + 1) % currentSize);
			} else {

				pressCursorRightDBCS();
			}
			flushEvents();
		}
	}

	private void pressCursorRightDBCS() {
		clearAdjustCursor();
		cursorOffset = (short) ((cursorOffset + 1) % currentSize);

		if (queryNature(cursorOffset)
			== NATURE_DBCS_CHAR_2ND_BYTE) {
			cursorOffset = (short) ((cursorOffset + 1) % currentSize);
		}

	}


	/**
	* Move the cursor left one location on the screen, wrapping at
	* the start of the screen.  Throws an IllegalStateException if the
	* keyboard is locked.
	*/

	public void pressCursorLeft() {
		synchronized(synchronizationObject) {
			if (isKeyboardLocked()) {
				throw new IllegalStateException();
			}

			queueUserScreenModifiedEvent(cursorOffset, cursorOffset);

			if (!dbcsOn) {
				cursorOffset = (short) ((cursorOffset + currentSize - 1)
					% currentSize);
			} else {
				pressCursorLeftDBCS();
			}
			flushEvents();

		}
	}

	private void pressCursorLeftDBCS() {
		clearAdjustCursor();
		cursorOffset = (short) ((cursorOffset + currentSize - 1)
			% currentSize);

		if (queryNature(cursorOffset)
			== NATURE_DBCS_CHAR_2ND_BYTE) {
			cursorOffset = (short) ((cursorOffset + currentSize - 1)
				% currentSize);

		}


	}

	/**
	* Move the cursor down one row on the screen, wrapping at the end
	* of the screen.  Throws an IllegalStateException if the keyboard
	* is locked.
	*/

	public void pressCursorDown() {
		synchronized(synchronizationObject) {
			if (isKeyboardLocked()) {
				throw new IllegalStateException();
			}

			queueUserScreenModifiedEvent(cursorOffset, cursorOffset);

			if (!dbcsOn) {
				cursorOffset = (short) ((cursorOffset + currentWidth) % currentSize);
			} else {
				pressCursorDownDBCS();
			}
			flushEvents();
		}
	}

	private void pressCursorDownDBCS() {
		undoAdjustCursor();
		cursorOffset = (short) ((cursorOffset + currentWidth) % currentSize);
		doAdjustCursor();

	}


	/**
	* Move the cursor up one row on the screen, wrapping at the start
	* of the screen.  Throws an IllegalStateException if the keyboard
	* is locked.
	*/

	public void pressCursorUp() {
		synchronized(synchronizationObject) {

			if (isKeyboardLocked()) {
				throw new IllegalStateException();
			}

			queueUserScreenModifiedEvent(cursorOffset, cursorOffset);

			if (!dbcsOn) {
				cursorOffset = (short) ((cursorOffset + currentSize - currentWidth)
					% currentSize);
			} else {
				pressCursorUpDBCS();
			}

			flushEvents();

		}
	}

	private void pressCursorUpDBCS() {
		undoAdjustCursor();
		cursorOffset = (short) ((cursorOffset + currentSize - currentWidth)
			% currentSize);
		doAdjustCursor();

	}


	//
	// Private routines.
	//


	private void moveCursorToFirstUnprotected() {
		KeField tmpField = fieldChain.getAnchor().getNextUnprotected();
		if (tmpField != null) {
			cursorOffset = (short) ((tmpField.getOffset() + 1) % currentSize);
		} else {
			cursorOffset = 0;
		}

		if (dbcsOn) {
			clearAdjustCursor();
		}

	}


	/**
	* While the cursor is positioned past the end of the screen,
	* scroll the screen up one row.  Returns true if it scrolled.
	*/
	private boolean scrollIfNecessary() {
		boolean ret = false;

		while (cursorOffset >=  currentSize) {
			ret = true;

			// Scroll the screen up
			System.arraycopy(displayBuffer, currentWidth, displayBuffer,
				0, currentSize - currentWidth);

			// Blank out the last row
			for (int i = currentSize - currentWidth;
					i < currentSize; i++) {
				displayBuffer[i] = 0x0;
			}

			cursorOffset -= currentWidth;
		}

		return ret;
	}


	private void parseDatastreamNVT() {
		while (dsPos < dsLen) {
			switch (dataStream[dsPos]) {
			case 0x0D:
				buffAddr = (short)(buffAddr/currentWidth * currentWidth);
				break;
			case 0x0A:
				buffAddr += currentWidth;
				break;
			case 0x00:
				break;
			default:
				displayBuffer[buffAddr++] = (char)dataStream[dsPos];
				break;
			}
			cursorOffset = buffAddr;
			scrollIfNecessary();
			buffAddr = cursorOffset;
			dsPos++;
		}
		setKeyboardLockedState(false, true);
		screenHasBeenModified = true;

	}

	private void parseDatastreamSusp() {
		while (dsPos < dsLen) {
			switch (dataStream[dsPos]) {
			case 0x15:
				int end = buffAddr/currentWidth * currentWidth + currentWidth;

				for (int i = buffAddr; i < end; i++) {
					displayBuffer[i % currentSize] = 0x0;
				}

				buffAddr = (short)(end % currentSize);
				break;
			case 0x00:
				break;
			default:
				displayBuffer[buffAddr++] = codepages[CHAR_SET_DEFAULT].ebcd2uc(dataStream[dsPos]);
				buffAddr %= currentSize;
				break;
			}

			cursorOffset = buffAddr;
			dsPos++;
		}

		// Keyboard is not locked when in this mode.
		setKeyboardLockedState(false, true);
		screenHasBeenModified = true;

	}

	private void parseDatastream3270() {
		switch(dataStream[dsPos++]) {
			case 0x05:
			case 0x0D:
			case 0x7E:
			case 0xF5:
				// Erase/Write and Erase/Write Alternate
				if (!insideOutbound3270DS) {
					setCurrentSize(dataStream[dsPos-1] == 0x7E ||
						        dataStream[dsPos-1] == 0x0D);
				}

				clearCharScreen();

				checkDSBytes(1);
				handleWCC(dataStream[dsPos]);

				dsPos++;
				dataStreamToBuffer();
				screenHasBeenModified = true;
				break;
			case 0x01:
			case 0xF1:
				// Write
				checkDSBytes(1);
				handleWCC(dataStream[dsPos]);
				dsPos++;
				dataStreamToBuffer();
				screenHasBeenModified = true;
				break;
			case 0x11:
			case 0xF3:
				// Write Structured Field
				writeStructuredField();
				break;
			case 0x06:
			case 0x2E:
			case 0xF6:
				// Read Modified
				AIDPressed = Ke3270.AID_NONE; // No AID
				readModified();
				break;
			case 0x6E:
				// Read Modified All
				readModifiedAll();
				break;
			case 0x02:
			case 0xF2:
				// Read Buffer
				AIDPressed = Ke3270.AID_NONE; // No AID
				readBuffer();
				break;
			case 0x0F:
			case 0x6F:
				// Erase All Unprotected
				checkDSBytes(1);
				handleWCC(dataStream[dsPos]);
				dsPos++;
				eraseAllUnprotected();
				moveCursorToFirstUnprotected();
				freekbReceived = true;
				AIDPressed = Ke3270.AID_NONE;
				break;


			default:
				throw new IllegalStateException("Invalid command [0x" +
					Integer.toString(dataStream[dsPos-1],16) + "] at 0x" +
					Integer.toString(dsPos-1, 16));
			}

	}

	private transient boolean freekbReceived;
	private transient boolean alarmReceived;

	/** Data stream position of the last character written to the buffer. */
	private transient int lastCharacterDSPos;

	private void initializeDSParseAttrs() {
		buffAddr = cursorOffset;

		lastCharacterDSPos = -1;

		SAHilite = 0;
		SAColour = 0;
		SACharSet = 0;
	}



	/**
	* Parses a data stream of the given terminal mode from the host
	* into the display buffer, starting at "pos" and ending before
	* "length".
	*/
	protected void writeDisplayBuffer(int DSType, short[] buffer, int pos, int length) {

		synchronized (synchronizationObject) {

			screenHasBeenModified = false;

			boolean oldKeyboardLockedState = this.keyboardLocked;
			dataStream = buffer;
			dsLen = length;
			dsPos = pos;

			alarmReceived = false;
			freekbReceived = false;
			insideOutbound3270DS = false;

			if (terminalMode != DSType) {
				// The first data stream completes the connection.
				if (terminalMode == TERMINAL_MODE_NONE) {
					setConnectionState(CONNECTION_STATE_CONNECTED);
				}
				setTerminalMode(DSType);
				screenHasBeenModified = true;

				if (DSType != TERMINAL_MODE_3270 || keyboardInitialUnlockState) {
					freekbReceived = true;
				}
			}

			initializeDSParseAttrs();

			try {
				switch(terminalMode) {
				case TERMINAL_MODE_3270:
					parseDatastream3270();
					break;
				case TERMINAL_MODE_NVT:
					parseDatastreamNVT();
					break;
				case TERMINAL_MODE_SUSPEND:
					parseDatastreamSusp();
					break;
				default:
					break;
				}

				if (terminalMode == TERMINAL_MODE_SUSPEND) {
					lastSuspendDSCursorPos = cursorOffset;
				}

				// Unlock keyboard if freekb was received.
				if (freekbReceived) {
					setKeyboardLockedState(false, true);
				}

				if (screenHasBeenModified) {
					queueHostChangedScreenEvent(oldKeyboardLockedState, this.keyboardLocked);
				}
			} catch (IllegalStateException e) {
				setKeyboardLockedState(true, true, true);
				System.err.println(e.getMessage());
				dumpDS(dataStream, dsLen);
				queueInvalidDatastreamEvent();
			} finally {
				flushEvents();
			}
		}
	}

	private void checkDSBytes(int n) {
		if (dsLen - dsPos < n) {
			throw new IllegalStateException("Truncated data stream at 0x" +
				Integer.toString(dsPos, 16));
		}
	}

	private void writeStructuredField() {
		while (dsPos < dsLen) {
			int sfLength = dsLen - dsPos;
			if (sfLength >= 2) {
				sfLength = (int) ((dataStream[dsPos++]  << 8));
				sfLength += dataStream[dsPos++];
				if (sfLength == 0) {
					sfLength =  dsLen - (dsPos - 2);
				}
			}


			if (sfLength < 3 || sfLength > dsLen - (dsPos - 2)) {
				System.err.println("Invalid Write Structured Field Length" + sfLength);
				dumpDS(dataStream, dsLen);
				queueInvalidDatastreamEvent();
				dsPos = dsLen;
				break;
			}



			switch(dataStream[dsPos++]) {
			case Ke3270.OSF_READ_PARTITION:
				sfReadPartition(sfLength-3);
				break;
			case Ke3270.OSF_ERASE_RESET:
				sfEraseReset(sfLength-3);
				screenHasBeenModified = true;
				break;
			case Ke3270.OSF_SET_REPLY_MODE:
				sfSetReplyMode(sfLength-3);
				break;
			case Ke3270.OSF_OUTBOUND_3270_DS:
				sfOutbound3270DS(sfLength-3);
				break;
			default:
				System.err.println("Unknown Structured Field ID 0x" +
					Integer.toHexString(dataStream[dsPos-1]));
				dumpDS(dataStream, dsLen);
				dsPos += sfLength - 3;
				break;
			}

		}
	}

	private void sfEraseReset(int nBytes) {
		if (nBytes < 1) {
			throw new IllegalStateException("Invalid Erase/Reset length " + nBytes);
		}
		setCurrentSize((dataStream[dsPos++] & 0x80) != 0);
		clearCharScreen();

	}

	private void sfSetReplyMode(int nBytes) {
		if (nBytes < 2) {
			throw new IllegalStateException("Invalid Set Reply Mode length " + nBytes);
		}
		short pid = dataStream[dsPos++];
		short rm = dataStream[dsPos++];

		int nAttrs  = 0;
		replyModeAttrList = null;

		switch(rm) {
		case 0:
			replyMode = RM_FIELD;
			break;
		case 1:
			replyMode = RM_EXTENDED_FIELD;
			break;
		case 2: // SAs
			replyMode = RM_CHARACTER;
			nAttrs = nBytes - 2;
			break;
		case 0x97: // SAs & DBCS
			replyMode = RM_UNIKIX_DBCS;
			nAttrs = nBytes - 2;
			break;
		default:
			System.err.println("Unexpected RM:" + rm);
		}

		if (nAttrs > 0) {
			replyModeAttrList = new short[nAttrs];

			for (int i = 0; i < nAttrs; i++) {
				replyModeAttrList[i] = dataStream[dsPos++];
			}
		}

	}

	private void sfReadPartition(int nBytes) {
		if (nBytes < 2) {
			throw new IllegalStateException("Invalid Read Partition length " + nBytes);
		}
		short pid = dataStream[dsPos++];

		switch(dataStream[dsPos++]) { // Type
		case Ke3270.OSF_READ_PARTITION_QUERY: // Query
			{
			short[] qcodes = codepages[CHAR_SET_DBCS] != null ? SUPPORTED_QCODES_DBCS : SUPPORTED_QCODES;

			sfReadPartitionQuery(pid, qcodes, 0, qcodes.length);
		}
			break;
		case Ke3270.OSF_READ_PARTITION_QUERY_LIST: // Query-List
			sfReadPartitionQueryList(pid, nBytes-2);
			dsPos += (nBytes - 2);
			break;
		default:
			System.err.println("Unrecognized WSF Read Partition " + dataStream[dsPos-1]);
			dumpDS(dataStream, dsLen);
			queueInvalidDatastreamEvent();
			dsPos += (nBytes - 2);
			break;
		}

	}

	private void sfOutbound3270DS(int nBytes) {
		if (nBytes < 2) {
			throw new IllegalStateException("Invalid Outbound 3270DS length " + nBytes);
		}
		short wcc =  dataStream[dsPos];
		int savedDSLen = dsLen;
		dsLen = dsPos + nBytes;
		dsPos++;

		insideOutbound3270DS = true;
		initializeDSParseAttrs();

		try {
			parseDatastream3270();
		} finally {
			insideOutbound3270DS = false;
			dsLen = savedDSLen;
		}
	}

	private static final short[] SUPPORTED_QCODES = {
		Ke3270.QCODE_SUMMARY, // Summary
		Ke3270.QCODE_COLOR, // Color
		Ke3270.QCODE_HILIGHT, // Highlight
		Ke3270.QCODE_IMPLICIT_PARTITION, // Implicit partition
		Ke3270.QCODE_USABLE_AREA, // Usable area
		Ke3270.QCODE_REPLY_MODES, // Reply modes
		Ke3270.QCODE_FIELD_OUTLINING, // Field outlining
	};

	private static final short[] SUPPORTED_QCODES_DBCS = {
		Ke3270.QCODE_SUMMARY, // Summary
		Ke3270.QCODE_COLOR, // Color
		Ke3270.QCODE_HILIGHT, // Highlight
		Ke3270.QCODE_IMPLICIT_PARTITION, // Implicit partition
		Ke3270.QCODE_USABLE_AREA, // Usable area
		Ke3270.QCODE_DBCS_ASIA, // DBCS-Asia
		Ke3270.QCODE_CHARACTER_SETS, // Character sets
		Ke3270.QCODE_REPLY_MODES, // Reply modes
		Ke3270.QCODE_FIELD_OUTLINING, // Field outlining
	};

	// pid is the partition id; 0xFF is the only one we recognize
	private void sfReadPartitionQuery(int pid, short[] qcodes, int start, int len) {

		if (pid != 0xFF) {
			System.err.println("Invalid PID in Read Partition Query: " + pid);
			dumpDS(dataStream, dsLen);
			queueInvalidDatastreamEvent();
		}

		// send QUERY REPLY command
		sender.write(Ke3270.AID_STRF);

		for (int i = start; i < start+len; i++) {
			switch(qcodes[i]) {
				case Ke3270.QCODE_SUMMARY:
					insertQCodeSummary();
					break;
				case Ke3270.QCODE_USABLE_AREA:
					insertQCodeUsableArea();
					break;
				case Ke3270.QCODE_CHARACTER_SETS:
					insertQCodeCharacterSets();
					break;
				case Ke3270.QCODE_COLOR:
					insertQCodeColor(); // both color and ext colors
					break;
				case Ke3270.QCODE_HILIGHT:
					insertQCodeHilight();
					break;
				case Ke3270.QCODE_REPLY_MODES:
					insertQCodeReplyModes();
					break;
				case Ke3270.QCODE_FIELD_OUTLINING:
					insertQCodeFieldOutlining();
					break;
				case Ke3270.QCODE_DBCS_ASIA:
					insertQCodeDBCSAsia();
					break;
				case Ke3270.QCODE_IMPLICIT_PARTITION:
					insertQCodeImplicitPartition();
					break;
				default:
					System.err.println("Unsupported QCODE 0x" + Integer.toHexString(qcodes[i]));
			}
		}
		sender.flush();
	}

	private void sfReadPartitionQueryList(int pid, int nBytes) {
		if (pid != 0xFF) {
			System.err.println("Invalid PID in Read Partition Query List: " + pid);
			dumpDS(dataStream, dsLen);
			queueInvalidDatastreamEvent();
		}

		checkDSBytes(1);
		switch ((dataStream[dsPos] >> 6) & 0x03) {
			case 0x00: // List of query codes
			case 0x01: // Equivalent + list
				sfReadPartitionQuery(pid, dataStream, dsPos+1, nBytes-1);
				break;
			case 0x02: // All
			default:
				{
				short[] qcodes = codepages[CHAR_SET_DBCS] != null ? SUPPORTED_QCODES_DBCS : SUPPORTED_QCODES;

				sfReadPartitionQuery(pid, qcodes, 0, qcodes.length);
			}
				break;
		}
	}


	private class BufferedSender {
		private short[] buffer;
		private int pos;

		public BufferedSender() {
			buffer = new short[512];
			pos = 0;
		}

		public void write(short b) {
			if (pos == buffer.length) {
				short[] newbuff = new short[buffer.length * 2];

				System.arraycopy(buffer, 0, newbuff, 0, buffer.length);
				buffer = newbuff;
			}

			buffer[pos++] = b;

		}

		public void write(short[] buff, int off, int len) {
			if (pos + len >= buffer.length) {
				short[] newbuff = new short[Math.max(buffer.length * 2, buffer.length + len * 2)];

				System.arraycopy(buffer, 0, newbuff, 0, buffer.length);
				buffer = newbuff;
			}

			System.arraycopy(buff, off, buffer, pos, len);

			pos+=len;


		}

		public void write(short[] buff) {
			write(buff, 0, buff.length);
		}

		public void flush() {
			eNet.sendDataStream(buffer, pos);
			pos = 0;
		}
	}


	private void insertQCodeSummary() {
		short[] qcodes = codepages[CHAR_SET_DBCS] != null ? SUPPORTED_QCODES_DBCS : SUPPORTED_QCODES;
		int len = qcodes.length + 4;

		sender.write((short) (len >> 8)); sender.write((short) (len & 0xff));
		sender.write(Ke3270.ISF_QUERY_REPLY); sender.write(Ke3270.QCODE_SUMMARY); // query reply & summary
		for (int i=0; i< qcodes.length; i++) sender.write( qcodes[i]);
	}

	private void insertQCodeColor() {
		// We always advertise both color and extended color

		int len = 38; // header, flags, default and 15 color pairs

		sender.write((short) (len >> 8)); sender.write((short) (len & 0xff));
		sender.write(Ke3270.ISF_QUERY_REPLY); sender.write(Ke3270.QCODE_COLOR); // query reply & color
		sender.write((short) 0x00); // flags
		sender.write((short) 0x10); // 16 color pairs
		sender.write((short) 0x00); // default color
		sender.write((short) 0xF4); // default color
		for (int i = 0xF1; i <= 0xFF; i++) {
			sender.write((short) i);
			sender.write((short) i);
		}
	}

	private void insertQCodeFieldOutlining() {
		int len = 4 + 6;

		sender.write((short) (len >> 8)); sender.write((short) (len & 0xff));
		sender.write(Ke3270.ISF_QUERY_REPLY); sender.write(Ke3270.QCODE_FIELD_OUTLINING);
		sender.write((short) 0x00);
		sender.write((short) 0x00);
		sender.write((short) 0x00);
		sender.write((short) 0x00);
		sender.write((short) 0x00);
		sender.write((short) 0x00);
	}

	private void insertQCodeHilight() {
		int len = 4 + 9;

		sender.write((short) (len >> 8)); sender.write((short) (len & 0xff));
		sender.write(Ke3270.ISF_QUERY_REPLY); sender.write(Ke3270.QCODE_HILIGHT);

		// 4 attribute pairs
		sender.write((short) 4); sender.write((short) 0x00);
		sender.write((short) 0xF0); sender.write((short) 0xF1);
		sender.write((short) 0xF1); sender.write((short) 0xF2);
		sender.write((short) 0xF2); sender.write((short) 0xF4);
		sender.write((short) 0xF4);
	}

	private void insertQCodeImplicitPartition() {
		int len = 4 + 13;

		sender.write((short) (len >> 8)); sender.write((short) (len & 0xff));
		sender.write(Ke3270.ISF_QUERY_REPLY); sender.write(Ke3270.QCODE_IMPLICIT_PARTITION);

		sender.write((short) 0x00); sender.write((short) 0x00);
		sender.write((short) 0x0B); sender.write((short) 0x01);
		sender.write((short) 0x00);

		// Default size
		int DW = 80;
		sender.write((short) (DW >> 8)); sender.write((short) (DW & 0xff));
		int DH = 24;
		sender.write((short) (DH >> 8)); sender.write((short) (DH & 0xff));

		// Alternate size
		sender.write((short) (alternateDisplayWidth >> 8));
		sender.write((short) (alternateDisplayWidth & 0xff));

		sender.write((short) (alternateDisplayHeight >> 8));
		sender.write((short) (alternateDisplayHeight & 0xff));
	}

	private void insertQCodeUsableArea() {
		int len = 4 + 23;

		sender.write((short) (len >> 8)); sender.write((short) (len & 0xff));
		sender.write(Ke3270.ISF_QUERY_REPLY); sender.write(Ke3270.QCODE_USABLE_AREA);

		sender.write((short) 0x01);
		sender.write((short) 0x00);
		{ short tmp = alternateDisplayWidth; sender.write((short) (tmp >> 8)); sender.write((short) (tmp & 0xff)); }
		{ short tmp = alternateDisplayHeight; sender.write((short) (tmp >> 8)); sender.write((short) (tmp & 0xff)); }
		sender.write((short) 0x01);

		int Dx=1, Sx=4;
		sender.write((short) (Dx >> 8)); sender.write((short) (Dx & 0xff));
		sender.write((short) (Sx >> 8)); sender.write((short) (Sx & 0xff));

		int Dy=1, Sy=4;
		sender.write((short) (Dy >> 8)); sender.write((short) (Dy & 0xff));
		sender.write((short) (Sy >> 8)); sender.write((short) (Sy & 0xff));

		sender.write((short) 0x06); sender.write((short) 0x0D);
		sender.write((short) 0x00); sender.write((short) 0x00); sender.write((short) 0x00);
		sender.write((short) 0x00); sender.write((short) 0x00); sender.write((short) 0x00);
	}

	private void insertQCodeReplyModes() {
		int len = 4 + 3;

		sender.write((short) (len >> 8)); sender.write((short) (len & 0xff));
		sender.write(Ke3270.ISF_QUERY_REPLY); sender.write(Ke3270.QCODE_REPLY_MODES);

		sender.write((short)0); // field mode
		sender.write((short)1); // extended field mode
		sender.write((short)2); // character mode
	}

	private void insertQCodeDBCSAsia() {
		int len = 4 + 7;

		sender.write((short) (len >> 8)); sender.write((short) (len & 0xff));
		sender.write(Ke3270.ISF_QUERY_REPLY); sender.write(Ke3270.QCODE_DBCS_ASIA);

		sender.write((short) 0);
		sender.write((short) 3);
		sender.write((short) 1); sender.write((short) 0xf8);
		sender.write((short) 3); sender.write((short) 2);
		sender.write((short) 1);
	}

	private void insertQCodeCharacterSets() {
		int len = 4 + 12;

		sender.write((short) (len >> 8)); sender.write((short) (len & 0xff));
		sender.write(Ke3270.ISF_QUERY_REPLY); sender.write(Ke3270.QCODE_CHARACTER_SETS);

		sender.write((short)12); sender.write((short)0);
		sender.write((short)6);  sender.write((short)0x0d);
		sender.write((short)0); sender.write((short)0);
		sender.write((short)0); sender.write((short)0);
		sender.write((short)3);
		sender.write((short)0); sender.write((short) 0x20);
		sender.write((short)0xf8);
	}

	////////////////////////////////////////////////////////////////////
	// Private Helper Functions
	////////////////////////////////////////////////////////////////////

	protected void connectionBroken(int reason) {
		synchronized (synchronizationObject) {

			int newReason;
			switch(reason) {
			case KeNet.DISC_REASON_NO_CONNECTION_ESTABLISHED:
				newReason = DISC_REASON_NO_CONNECTION_ESTABLISHED;
				break;
			case KeNet.DISC_REASON_SERVER_DROPPED_CONNECTION:
				newReason = DISC_REASON_DROPPED;
				break;
			case KeNet.DISC_REASON_STOPPED_BY_USER:
				newReason = DISC_REASON_STOPPED_BY_USER;
				break;
			case KeNet.DISC_REASON_TIMEOUT:
				newReason = DISC_REASON_TIMED_OUT;
				break;
			case KeNet.DISC_REASON_CONN_PARTNER:
			case KeNet.DISC_REASON_INV_ASSOCIATE:
				newReason = INTERNAL_LOGIC_ERROR;
				break;
			case KeNet.DISC_REASON_DEVICE_IN_USE:
				newReason = DISC_REASON_DEVICE_IN_USE;
				break;
			case KeNet.DISC_REASON_INV_NAME:
				newReason = DISC_REASON_INV_NAME;
				break;
			case KeNet.DISC_REASON_INV_DEVICE_TYPE:
				newReason = DISC_REASON_INV_DEVICE_TYPE;
				break;
			case KeNet.DISC_REASON_TYPE_NAME_ERROR:
				newReason = DISC_REASON_TYPE_NAME_ERROR;
				break;
			case KeNet.DISC_REASON_UNKNOWN_ERROR:
				newReason = DISC_REASON_UNKNOWN_ERROR;
				break;
			case KeNet.DISC_REASON_UNSUPPORTED_REQ:
				newReason = DISC_REASON_UNSUPPORTED_REQ;
				break;
			default:
				newReason = INTERNAL_LOGIC_ERROR;
				break;
			}
			setConnectionStateAndReason(CONNECTION_STATE_DISCONNECTED, newReason);
			flushEvents();
		}
	}

	public String getFieldData(short pos, short maxChars) {
		StringBuffer sb = new StringBuffer();

		synchronized(synchronizationObject) {
			short start = (short)(pos % currentSize);
			KeField foundField = fieldChain.findField(pos);

			short lastIndex;

			if (foundField.isAnchor()) {
				// The field chain is empty so read to the end of the buffer
				lastIndex = (short)(currentSize - 1);
			} else {
				if (foundField.getOffset() == start) {
					sb.append(' ');
					return sb.toString();
				}

				if (!foundField.getNext().isAnchor()) {
					lastIndex = (short)(foundField.getNext().getOffset() - 1);
				} else {
					lastIndex = (short)(foundField.getNext().getNext().getOffset() - 1);
				}

				if (lastIndex < start) {
					lastIndex += currentSize;
				}
			}

			for (short i = start; i <= lastIndex; i++) {

				sb.append(displayBuffer[(short)(i % currentSize)]);

				if (maxChars != -1) {
					if (--maxChars == 0)
						break;
				}

			}

		}
		return sb.toString();
	}

	public void pressEraseEOF() {
		synchronized(synchronizationObject) {
			if (isKeyboardLocked()) {
				throw new IllegalStateException();
			}

			short pos =(short) (cursorOffset % currentSize);
			KeField tmpField = fieldChain.findField(pos);

			if (tmpField.getOffset() == pos) {
				throw new IllegalStateException();
			}

			short lastOffset = tmpField.getLastCharOffset();

			if (lastOffset < pos) {
				lastOffset += currentSize;
			}

			if ( tmpField.isProtected()) {
				throw new IllegalStateException();
			}

			boolean saveSIPos = false;

			if (dbcsOn) {
				// In a SOSI field, erasing from the first byte of a
				// double-byte character or a shift-in leaves a shift-in.
				if (tmpField.isSOSI() && (
					(queryNature(pos) == NATURE_DBCS_CHAR_1ST_BYTE) ||
						(displayBuffer[pos] == '\u000f'))) {

					saveSIPos = true;
				}

				clearAdjustCursor();
			}

			for (short i = pos; i <= lastOffset; i++) {
				displayBuffer[(short) (i % currentSize)] = 0;
			}

			if (saveSIPos) {
				displayBuffer[pos] = '\u000f';
			}

			tmpField.setMDT();
			queueUserScreenModifiedEvent(pos, (short) (lastOffset % currentSize));

			flushEvents();
		}
	}

	/**
	* Put the data stream orders and characters into the display buffer.
	*/
	private void dataStreamToBuffer() {

		while (dsPos < dsLen) {

			if (buffAddr >= currentSize) {
				throw new IllegalStateException("Bad buffer address [" + buffAddr + "] at 0x" +
					Integer.toString(dsPos, 16));
			}

			switch (dataStream[dsPos]) {
				case Ke3270.DS_ORDER_SBA: // Set Buffer Address
					{
						short newBuffAddr = Ke3270.getBufferAddress(dataStream[dsPos+1],
							dataStream[dsPos+2]);

						if (newBuffAddr >= currentSize) {
							throw new IllegalStateException("Bad buffer address [" + newBuffAddr + "] at 0x" +
								Integer.toString(dsPos, 16));
						}

						buffAddr = newBuffAddr;
						dsPos += 3;
					}
					break;
				case Ke3270.DS_ORDER_IC:	// Insert Cursor
					cursorOffset = buffAddr;
					dsPos++;
					break;
				case Ke3270.DS_ORDER_PT: // Program Tab
					programTab();
					break;
				case Ke3270.DS_ORDER_RA: // Repeat to Address
					repeatToAddress();
					break;

				case Ke3270.DS_ORDER_EUA: // Erase Unprotected to Address
					eraseUnprotectedToAddress();
					break;

				case Ke3270.DS_ORDER_GE: // Graphic Escape: show the next character as '*'
					dsPos++;
					dataStream[dsPos] = codepages[CHAR_SET_DEFAULT].uc2ebcd('*');
					break;

				case Ke3270.DS_ORDER_SF: // Start Field
					if (!fieldChain.isFieldAttribute(buffAddr))  {
						KeField tmpField = new KeField(this, buffAddr);
						fieldChain.add(tmpField);
					} else {
						// Replacing an existing field, so set outline to None.
						fieldChain.findField(buffAddr).setOutlineFlags(0);
					}

					displayBuffer[buffAddr] = (char)dataStream[dsPos+1];
					hilightBuffer[buffAddr] = 0x0;
					foreColBuffer[buffAddr] = 0x0;
					charSetBuffer[buffAddr] = 0x0;
					buffAddr = (short) ((buffAddr+1) % currentSize);
					dsPos += 2;
					break;
				case Ke3270.DS_ORDER_SFE: // Start Field Extended
					if (!fieldChain.isFieldAttribute(buffAddr))  {
						KeField tmpField = new KeField(this, buffAddr);
						fieldChain.add(tmpField);
					} else {
						// Replacing an existing field, so set outline to None.
						fieldChain.findField(buffAddr).setOutlineFlags(0);
					}

					hilightBuffer[buffAddr] = 0x0;
					foreColBuffer[buffAddr] = 0x0;
					charSetBuffer[buffAddr] = 0x0;

					dsPos++;
					setExtendedAttributes();
					buffAddr = (short) ((buffAddr+1) % currentSize);
					break;
				case Ke3270.DS_ORDER_SA: // Set attribute
					setAttribute();
					break;
				case Ke3270.DS_ORDER_MF: // Modify Field
					modifyField();
					break;
				case Ke3270.DS_CHAR_SO: // Shift Out
					if (fieldChain.isFieldAttribute(buffAddr)) {
						fieldChain.remove(buffAddr);
					}

					displayBuffer[buffAddr] = '\u000e';
					lastCharacterDSPos = dsPos;
					shiftedOut = true;
					buffAddr = (short) ((buffAddr+1) % currentSize);
					dsPos++;
					break;
				case Ke3270.DS_CHAR_SI: // Shift In
					if (fieldChain.isFieldAttribute(buffAddr)) {
						fieldChain.remove(buffAddr);
					}

					displayBuffer[buffAddr] = '\u000f';
					lastCharacterDSPos = dsPos;
					shiftedOut = false;
					buffAddr = (short) ((buffAddr+1) % currentSize);
					dsPos++;
					break;
				default: // Characters
					if (fieldChain.isFieldAttribute(buffAddr)) {
						fieldChain.remove(buffAddr);
					}

					if (!dbcsOn) {
						char bufUC;
						try {
							bufUC = codepages[CHAR_SET_DEFAULT].ebcd2uc(dataStream[dsPos]);
						} catch (IllegalArgumentException e) {
							System.err.println("Skipping invalid EBCDIC char " + dataStream[dsPos]);
							bufUC = (char) 0x0;
						}

						displayBuffer[buffAddr] = bufUC;
						hilightBuffer[buffAddr] = SAHilite;
						foreColBuffer[buffAddr] = SAColour;
						charSetBuffer[buffAddr] = SACharSet;
						lastCharacterDSPos = dsPos;
						buffAddr = (short) ((buffAddr+1) % currentSize);
						dsPos++;
					} else {
						handleChar();
					}

			}


		}

	}




	private void handleChar() {
		charSetBuffer[buffAddr] = SACharSet;
		byte charSet = fieldChain.findField(buffAddr).getCharSet(buffAddr);
		lastCharacterDSPos = dsPos;


		if (charSet == Ke3270.CHAR_SET_DBCS || shiftedOut) {
			if (dsPos == dsLen - 1 ||
				is3270Control(dataStream[dsPos+1])) {
				// Incomplete double-byte character: skip it.
				displayBuffer[buffAddr] = (char) 0x0;
				hilightBuffer[buffAddr] = SAHilite;
				foreColBuffer[buffAddr] = SAColour;
				dsPos++;
			} else {

				short chCp = (short)(dataStream[dsPos++] * 256 + dataStream[dsPos++]);

				char bufUC;
				try {
					bufUC = codepages[CHAR_SET_DBCS].ebcd2uc(chCp);
				} catch (IllegalArgumentException e) {
					System.err.println("Skipping invalid EBCDIC char " + chCp);
					bufUC = (char) 0x0;
				}

				displayBuffer[buffAddr] = bufUC;
				hilightBuffer[buffAddr] = SAHilite;
				foreColBuffer[buffAddr] = SAColour;

				buffAddr = (short) ((buffAddr + 1) % currentSize);

				displayBuffer[buffAddr] = '.';
				hilightBuffer[buffAddr] = SAHilite;
				foreColBuffer[buffAddr] = SAColour;
				charSetBuffer[buffAddr] = SACharSet;

				if (fieldChain.isFieldAttribute(buffAddr)) {
					fieldChain.remove(buffAddr);
				}

			}
		} else {
			char bufUC;
			try {
				bufUC = codepages[charSet & 0xff].ebcd2uc(dataStream[dsPos]);
			} catch (IllegalArgumentException e) {
				System.err.println("Skipping invalid EBCDIC char " + dataStream[dsPos]);
				bufUC = (char) 0x0;
			}

			displayBuffer[buffAddr] = bufUC;
			hilightBuffer[buffAddr] = SAHilite;
			foreColBuffer[buffAddr] = SAColour;
			dsPos++;
		}

		buffAddr = (short) ((buffAddr + 1) % currentSize);
	}

	private void handleWCC(short wcc) {
		if ((wcc & Ke3270.DS_WCC_MDT) != 0) {  // Reset modified bits
			KeField tmpField = fieldChain.getAnchor().getNext();

			while (!tmpField.isAnchor()) {
				displayBuffer[tmpField.getOffset()] &= ~1;
				tmpField = tmpField.getNext();
			}
		}

		if ((wcc & Ke3270.DS_WCC_UNLOCK) != 0) {  // Set free keyboard
			freekbReceived = true;
		}

		if ((wcc & Ke3270.DS_WCC_ALARM) != 0) {  // Set alarm
			alarmReceived = true;
		}
	}


	private transient byte SAHilite = 0, SAColour = 0, SACharSet = 0;
	private transient short buffAddr = 0;

	private transient boolean extendedColorsPresent;


	/**
	* Handle extended attribute orders
	*/
	private void setExtendedAttributes() {
		short pairs = dataStream[dsPos++];
		while (pairs-- != 0) {
			switch(dataStream[dsPos++]) {
			case Ke3270.ATT_TYPE_3270:  // Basic field attribute
				displayBuffer[buffAddr] = (char) dataStream[dsPos];
				dsPos++;
				break;
			case Ke3270.ATT_TYPE_ALL:
				// Reset all attributes
				hilightBuffer[buffAddr] = 0;
				foreColBuffer[buffAddr] = 0;
				charSetBuffer[buffAddr] = 0;
				dsPos++;
				break;
			case Ke3270.ATT_TYPE_HILITE:
				// hilight
				hilightBuffer[buffAddr] = (byte) dataStream[dsPos];
				dsPos++;
				break;
			case Ke3270.ATT_TYPE_COLOR:
				// color
				foreColBuffer[buffAddr] = (byte) dataStream[dsPos];
				extendedColorsPresent = true;
				dsPos++;
				break;
			case Ke3270.ATT_TYPE_CHAR_SET: // Character Set
				charSetBuffer[buffAddr] = (byte) dataStream[dsPos];
				dsPos++;
				break;
			case Ke3270.ATT_TYPE_OUTLINE: // Field Outline
				fieldChain.findField(buffAddr).setOutlineFlags(dataStream[dsPos]);
				dsPos++;
				break;
			case Ke3270.ATT_TYPE_BACK_COLOR:
			case Ke3270.ATT_TYPE_TRANSPARENCY:
			case Ke3270.ATT_TYPE_VALIDATION:
				// Ignored
				dsPos++;
				break;
			case Ke3270.ATT_TYPE_SOSI: // DBCS SOSI field
				if (dbcsOn) {
					boolean SOSIField = dataStream[dsPos] == 0x01;
					fieldChain.findField(buffAddr).setSOSI(SOSIField);
				}

				dsPos++;
				break;
			default:
				dsPos++;
				System.err.println("Skipping unknown extended attribute 0x" +
					Integer.toString(dataStream[dsPos-2], 16));
				break;
			}
		}
	}


	private void setAttribute() {
		dsPos++;
		switch (dataStream[dsPos++]) {
		case Ke3270.ATT_TYPE_ALL:
			// Reset all attributes
			SAColour = 0;
			SAHilite = 0;
			SACharSet = 0;
			break;
		case Ke3270.ATT_TYPE_HILITE:
			// Hilight
			SAHilite = (byte) dataStream[dsPos];
			break;
		case Ke3270.ATT_TYPE_COLOR:
			// Color
			SAColour = (byte) dataStream[dsPos];
			extendedColorsPresent = true;
			break;
		case Ke3270.ATT_TYPE_CHAR_SET:
			// Character Set
			SACharSet = (byte) dataStream[dsPos];
			break;
		default:
			break;
		}
		dsPos++;
	}



	private void modifyField() {
		dsPos++; // Bypass Order Byte

		short numPairs = dataStream[dsPos++];

		KeField tmpField = fieldChain.findField(buffAddr);

		if (tmpField.getOffset() != buffAddr) {
			dsPos = (short) (dsPos + numPairs * 2);

			return;
		}


		if (numPairs == 0 && tmpField.getOffset() == buffAddr) {
			buffAddr = (short) ((buffAddr + 1) % currentSize);
			return;
		}



		while (numPairs-- != 0) {
			switch(dataStream[dsPos++]) {
			case Ke3270.ATT_TYPE_ALL:
				hilightBuffer[buffAddr] = 0;
				foreColBuffer[buffAddr] = 0;
				charSetBuffer[buffAddr] = 0;
				dsPos++;
				break;
			case Ke3270.ATT_TYPE_HILITE:
				hilightBuffer[buffAddr] = (byte) dataStream[dsPos];
				dsPos++;
				break;
			case Ke3270.ATT_TYPE_COLOR:
				foreColBuffer[buffAddr] = (byte) dataStream[dsPos];
				extendedColorsPresent = true;
				dsPos++;
				break;
			case Ke3270.ATT_TYPE_3270:
				displayBuffer[buffAddr] = (char) dataStream[dsPos];
				dsPos++;
				break;
			case Ke3270.ATT_TYPE_OUTLINE:
				fieldChain.findField(buffAddr).setOutlineFlags(dataStream[dsPos]);
				dsPos++;
				break;
			default:
				dsPos++;
			}
		}
		buffAddr = (short) ((buffAddr + 1) % currentSize);
	}

	private void programTab() {
		KeField f = fieldChain.findField(buffAddr);

		/* If the order directly follows a character written into
		* a field, the rest of the field is cleared with nulls before
		* the buffer address is advanced to the first position of the
		* next unprotected field.  If there is no such field after the
		* current address, the buffer address wraps to 0.
		*/
		short end = 0;

		boolean clearField = lastCharacterDSPos == dsPos-1 &&
			f.getOffset() != buffAddr;


		if (!f.isAnchor()) {
			KeField tmpField;
			if (f.isProtected() || f.getOffset() != buffAddr) {
				tmpField = f.getNextUnprotected();
			} else {
				tmpField = f;
				clearField = false;
			}

			if (tmpField != null
				&& tmpField.getFirstCharOffset() >= buffAddr) {
				end = tmpField.getFirstCharOffset();
			}
		}

		if (clearField) {
			// Clear from buffAddr to the end of the field, or to
			// the end of the screen if the field wraps.
			short fieldStart = buffAddr;
			short fieldEnd = f.getLastCharOffset();

			if (fieldEnd < fieldStart)
				fieldEnd = (short)(currentSize - 1);

			for (short pos = fieldStart; pos <= fieldEnd; pos++) {
				displayBuffer[pos] = (char) 0x0;
				hilightBuffer[pos] = 0x0;
				foreColBuffer[pos] = 0x0;
				charSetBuffer[pos] = 0x0;
			}

			if (fieldEnd == (short)(currentSize - 1)) {
				// Treat this order as the last character written, so a
				// following program tab also clears its field.
				lastCharacterDSPos = dsPos;
			}
		}

		buffAddr = end;
		dsPos++;
	}

	private void repeatToAddress() {
		dsPos++; // Bypass first Order Byte

		short newBufAddr = Ke3270.getBufferAddress(dataStream[dsPos], dataStream[dsPos+1]);
		dsPos += 2;

		// If the buffer address is outside the screen, ignore the repeat-to-address.
		if (newBufAddr > currentSize - 1) {
			System.err.println("Bad repeat-to-address offset " + newBufAddr);
			dsPos++;
			return;
		}

		boolean insertDotNeededDB = false;


		// Graphic escape: repeat '*' instead of the escaped character.
		if (dataStream[dsPos] == Ke3270.DS_ORDER_GE) {
			dsPos++; // Bypass Order Byte
			dataStream[dsPos] = codepages[CHAR_SET_DEFAULT].uc2ebcd('*');
		}

		char bufUC;

		if (!dbcsOn) {
			bufUC = codepages[CHAR_SET_DEFAULT].ebcd2uc(dataStream[dsPos]);
			dsPos++;
		} else {
			// We're using DBCS.  Set the SACharSet and get the bufUC

			charSetBuffer[buffAddr] = SACharSet;

			byte cs = fieldChain.findField(buffAddr).getCharSet(buffAddr);

			if (cs != Ke3270.CHAR_SET_DBCS && !shiftedOut) {
				bufUC = codepages[CHAR_SET_DEFAULT].ebcd2uc(dataStream[dsPos]);
				dsPos++;
			} else {
				short chCp = (short)(dataStream[dsPos++] * 256 + dataStream[dsPos++]);
				bufUC = codepages[CHAR_SET_DBCS].ebcd2uc(chCp);
				insertDotNeededDB = true;
			}
		}

		if (newBufAddr == buffAddr) {
			// Repeating through the entire screen: populate the
			// entire buffer with the character to be repeated.
			for (short offset = 0; offset < currentSize; offset++) {
				displayBuffer[offset] = bufUC;
				hilightBuffer[offset] = SAHilite;
				foreColBuffer[offset] = SAColour;
				charSetBuffer[offset] = SACharSet;

				if (insertDotNeededDB) {
					offset++;
					displayBuffer[offset] = '.';
					hilightBuffer[offset] = SAHilite;
					foreColBuffer[offset] = SAColour;
					charSetBuffer[offset] = SACharSet;
				}
			}

			// Since there is no field attribute anymore,
			// remove all of the fields in the field chain.
			fieldChain.removeAll();

		} else {
			if (newBufAddr < buffAddr) {
				newBufAddr += currentSize;
			}

			for (short offset = buffAddr; offset < newBufAddr; offset++) {
				int offset2 = offset % currentSize;

				{
					displayBuffer[offset2] = bufUC;
					hilightBuffer[offset2] = SAHilite;
					foreColBuffer[offset2] = SAColour;
					charSetBuffer[offset2] = SACharSet;

					if (insertDotNeededDB) {
						offset++;
						int offset3 = offset % currentSize;

						displayBuffer[offset3] = '.';
						hilightBuffer[offset3] = SAHilite;
						foreColBuffer[offset3] = SAColour;
						charSetBuffer[offset3] = SACharSet;
					}
				}
			}

			// Remove any field attributes in the overwritten range
			fieldChain.removeFieldRange(buffAddr, (short)((newBufAddr-1)%currentSize));


		}

		buffAddr = (short) (newBufAddr % currentSize);
	}

	private void eraseUnprotectedToAddress() {
		dsPos ++; // Bypass first Order Byte

		short newBufAddr = Ke3270.getBufferAddress(dataStream[dsPos], dataStream[dsPos+1]);
		dsPos += 2;



		short bufAddrLoc = buffAddr;

		if (newBufAddr <= buffAddr) {
			newBufAddr += currentSize;
		}

		for (short offset = bufAddrLoc; offset < newBufAddr; offset++) {
			short offset2 = (short) (offset % currentSize);
			KeField tmpField = fieldChain.findField(offset2);

			if (!tmpField.isProtected() && tmpField.getOffset() != offset2) {
				displayBuffer[offset2] = (char) 0x0;
				foreColBuffer[offset2] = 0x0;
				hilightBuffer[offset2] = 0x0;
				charSetBuffer[offset2] = 0x0;
			}
		}

		buffAddr =(short) (newBufAddr % currentSize);

	}


	private void readModified() {
		switch(AIDPressed) {
		case Ke3270.AID_PA3: // PA3
		case Ke3270.AID_PA1: // PA1
		case Ke3270.AID_CLEAR: // Clear
		case Ke3270.AID_PA2: // PA2
			sender.write(AIDPressed);
			break;
		case Ke3270.AID_PEN: // Selector pen
			rmPen();
			break;
		default:  // Enter & PF keys
			rmAllModes();
			break;
		}
		sender.flush();
	}

	private void readModifiedAll() {
		rmAllModes();
		sender.flush();
	}


	private void rmPen() {
		short fieldOffset;

		sender.write(AIDPressed);

		sender.write(Ke3270.makeSBA(cursorOffset));

		KeField tmpField = fieldChain.getAnchor().getNext();

		while (!tmpField.isAnchor()) {
			if ((displayBuffer[tmpField.getOffset()] & 1) != 0) {
				sender.write(Ke3270.DS_ORDER_SBA); // SBA

				fieldOffset = (short) ((tmpField.getOffset() + 1) % currentSize);
				sender.write(Ke3270.makeSBA(fieldOffset));

			}

			tmpField = tmpField.getNext();
		}


	}

	/**
	* The character attributes last sent in the current reply, used to
	* send Set Attribute orders only when an attribute changes.
	*/
	private byte currentForeCol, currentHilight, currentCharSet;

	private void rmAllModes() {
		short fieldOffset;

		sender.write(AIDPressed);

		sender.write(Ke3270.makeSBA(cursorOffset));

		KeField tmpField = fieldChain.getAnchor().getNext();


		//
		// Reset current attribute values
		//
		currentForeCol = 0x0;
		currentHilight = 0x0;
		currentCharSet = 0x0;

		for (;;) {
			if (tmpField.isMDTSet()) {
				if (!tmpField.isAnchor()) {
					sender.write(Ke3270.DS_ORDER_SBA); // SBA
					fieldOffset = (short) ((tmpField.getOffset() + 1) % currentSize);
					//
					// In DBCS reply mode, address the field attribute
					// and repeat the field's character set.
					//
					if (replyMode == RM_UNIKIX_DBCS) {
						fieldOffset = tmpField.getOffset();
					}

					sender.write(Ke3270.makeSBA(fieldOffset));
					if (replyMode  == RM_UNIKIX_DBCS) {
						sender.write(Ke3270.DS_ORDER_SFE); // SFE
						sender.write((short) 1);
						sender.write(Ke3270.ATT_TYPE_CHAR_SET); // character set
						sender.write((short)charSetBuffer[tmpField.getOffset()]);
					}
				}


				if (!dbcsOn) {
					getFieldContentsSB(tmpField);
				} else {
					getFieldContentsDB(tmpField);
				}

			}


			tmpField = tmpField.getNext();

			if (tmpField.isAnchor()) {
				break;
			}
		}

	}

	/**
	* In character reply mode, inserts Set Attribute orders for the
	* requested attribute types that differ from those last sent.
	*/
	private void insertSAIfNeeded(KeField tmpField, short offset) {

		if (replyMode != RM_CHARACTER || replyModeAttrList == null) {
			return;
		}

		for (int i = 0; i < replyModeAttrList.length; i++) {
			byte attrByte;
			switch(replyModeAttrList[i]) {
			case Ke3270.ATT_TYPE_HILITE: // highlight
				attrByte = hilightBuffer[offset];
				if (currentHilight !=  attrByte) {
					sender.write(Ke3270.DS_ORDER_SA); // SA
					sender.write(Ke3270.ATT_TYPE_HILITE);
					sender.write((short) attrByte);
					currentHilight = attrByte;
				}
				break;
			case Ke3270.ATT_TYPE_COLOR: // color
				attrByte = foreColBuffer[offset];
				if (currentForeCol != attrByte) {
					sender.write(Ke3270.DS_ORDER_SA); // SA
					sender.write(Ke3270.ATT_TYPE_COLOR);
					sender.write((short) attrByte);
					currentForeCol = attrByte;
				}
				break;
			case Ke3270.ATT_TYPE_CHAR_SET: // character set
				attrByte = charSetBuffer[offset];
				if (currentCharSet !=  attrByte) {
					sender.write(Ke3270.DS_ORDER_SA); // SA
					sender.write(Ke3270.ATT_TYPE_CHAR_SET);
					sender.write((short) attrByte);
					currentCharSet = attrByte;
				}
				break;

			default:
				// ignore SA types we didn't advertise
				break;
			}
		}
	}

	private void getFieldContentsSB(KeField tmpField) {
		short fldOffset = tmpField.getFirstCharOffset();
		short numChars = tmpField.getNumChars();



		for (short i = 0; i < numChars; i++) {
			short offset = (short) ((fldOffset + i) % currentSize);
			if (displayBuffer[offset] != 0x0) {
				insertSAIfNeeded(tmpField, offset);
				sender.write(codepages[CHAR_SET_DEFAULT].uc2ebcd(displayBuffer[offset]));
			}
		}
	}

	private void getFieldContentsDB(KeField tmpField) {
		boolean inDB= false;

		short fldOffset = tmpField.getFirstCharOffset();
		short numChars = tmpField.getNumChars();

		// The last position of a DBCS field with an odd length is unused.
		if (tmpField.getCharSet(buffAddr) == Ke3270.CHAR_SET_DBCS &&
			numChars % 2 == 1)
			numChars--;


		if (queryNature(fldOffset) ==
			NATURE_DBCS_CHAR_1ST_BYTE) {
			inDB = true;
		}


		for (short i = 0; i < numChars; i++) {
			short offset = (short)((fldOffset + i) % currentSize);

			if (displayBuffer[offset] == '\u000f') {
				inDB = false;
				sender.write(Ke3270.DS_CHAR_SI);
			} else if (displayBuffer[offset] == '\u000e') {
				inDB = true;
				sender.write(Ke3270.DS_CHAR_SO);
			} else {
				if (inDB == false) {
					if (displayBuffer[offset] != 0x0) {
						insertSAIfNeeded(tmpField, offset);
						sender.write(codepages[CHAR_SET_DEFAULT].uc2ebcd(displayBuffer[offset]));
					}
				} else {
					if (displayBuffer[offset] != 0x0) {
						char chCp = (char)codepages[CHAR_SET_DBCS].uc2ebcd(displayBuffer[offset]);
						short ch1 = (short)((chCp >> 8) & 0xff);
						short ch2 = (short)(chCp & 0xff);
						insertSAIfNeeded(tmpField, offset);
						sender.write(ch1);
						sender.write(ch2);

					}
					i++;
				}
			}
		}

	}

	////////////////////////////////////////////////////////////////////
	// Public Helper Functions
	////////////////////////////////////////////////////////////////////


	/**
	* Returns true if the given character may be typed at the given
	* offset.  Returns false if the offset is a field attribute.
	*/
	public boolean isValidForField(short fieldOffset, char ch) {
		KeField tmpField = fieldChain.findField(fieldOffset);
		if (tmpField.getOffset() == fieldOffset) {
				return false;
		} else {
			return tmpField.isValidChar(ch);
		}

	}

	private short overtypeChar(char ch, KeField field) {
		int retval;


		if (!dbcsOn) {
			retval = overtypeCharSB(ch, field);
		} else {
			if (field.isSOSI()) {
				retval = overtypeCharSOSI(ch, field);
			} else if (field.getCharSet()== Ke3270.CHAR_SET_DBCS) {
				retval = overtypeCharDBCS(ch, field);
			} else {
				// Neither SOSI nor DBCS: only single-byte
				// characters are allowed.

				short codepoint = codepages[CHAR_SET_DEFAULT].uc2ebcd(ch);

				boolean isDBCS = codepages[CHAR_SET_DEFAULT].isEbcdCharDBCS(codepoint);

				if (!isDBCS) {
					retval = overtypeCharSB(ch, field);
				} else {
					throw new IllegalStateException(invalidOpString);
				}
			}
		}

		field.setMDT();
		return (short) retval;
	}



	private short overtypeCharSB(char ch, KeField field) {
		int retval = this.cursorOffset;
		short codePoint = codepages[CHAR_SET_DEFAULT].uc2ebcd(ch);

		displayBuffer[this.cursorOffset] = ch;
		hilightBuffer[this.cursorOffset] = 0;
		foreColBuffer[this.cursorOffset] = 0;
		charSetBuffer[this.cursorOffset] = 0;

		this.cursorOffset = (short)((this.cursorOffset + 1) % currentSize);

		return (short)retval;

	}

	private short overtypeCharDBCS(char ch, KeField field) {
		int retval;

		short codePoint = codepages[CHAR_SET_DEFAULT].uc2ebcd(ch);
		boolean isDBCS = codepages[CHAR_SET_DEFAULT].isEbcdCharDBCS(codePoint);

		if (!isDBCS) {
			throw new IllegalStateException(invalidOpString);
		} else {
			retval = this.cursorOffset;

			// A double-byte character cannot start at the last
			// position of a DBCS field.
			if (field.getLastCharOffset() == this.cursorOffset) {
				throw new IllegalStateException(invalidOpString);
			}

			int pos1Offset = (this.cursorOffset + 1) % currentSize;

			displayBuffer[this.cursorOffset] = ch;
			hilightBuffer[this.cursorOffset] = 0x0;
			foreColBuffer[this.cursorOffset] = 0x0;
			charSetBuffer[this.cursorOffset] = 0x0;

			displayBuffer[pos1Offset] = ' ';
			hilightBuffer[pos1Offset] = 0x0;
			foreColBuffer[pos1Offset] = 0x0;
			charSetBuffer[pos1Offset] = 0x0;

			this.cursorOffset = (short)((this.cursorOffset + 2) % currentSize);

		}
		return (short)retval;
	}

	private short overtypeCharSOSI(char ch, KeField field) {
		int retval;


		short oldCursorOffset = this.cursorOffset;
		short newCursorOffset = (short)((oldCursorOffset + 1) % currentSize);

		boolean in_db = getSOOffset(oldCursorOffset) != -1;

		short codePoint = codepages[CHAR_SET_DEFAULT].uc2ebcd(ch);
		boolean isDBCS = codepages[CHAR_SET_DEFAULT].isEbcdCharDBCS(codePoint);

		if (isDBCS) {
			if (!in_db) {
				if (displayBuffer[(short)oldCursorOffset] == '\u000e') {
					retval = place(ch, field, (short)newCursorOffset);


				} else if (displayBuffer[(short)oldCursorOffset] == '\u000f') {
					retval = place(ch, field, (short)oldCursorOffset);


				} else {
					retval = place(ch, field, newCursorOffset);
					displayBuffer[(short)oldCursorOffset] = '\u000e';


				}
			} else {
				retval = place(ch, field, (short)oldCursorOffset);
			}
		} else {
			if (in_db) {
				retval = place(ch, field, newCursorOffset);
				displayBuffer[(short)oldCursorOffset] = '\u000f';
			} else {
				if (displayBuffer[(short)oldCursorOffset] == '\u000e') {
					retval = place(ch, field, (short)oldCursorOffset);


				} else if (displayBuffer[(short)oldCursorOffset] == '\u000f') {
					retval = place(ch, field, newCursorOffset);


				} else {
					retval = place(ch, field, (short)oldCursorOffset);
				}
			}
		}


		return (short)retval;
	}

	/**
	* Place a character at the given offset of a SOSI field, moving
	* shift-out/shift-in characters as needed.
	*/


	private short place(char ch, KeField field, short offset) {
		short retval = offset;
		short nextOffset = (short)((offset + 1) % currentSize);
		short pos2Offset = (short)((nextOffset + 1) % currentSize);

		short codePoint = codepages[CHAR_SET_DEFAULT].uc2ebcd(ch);
		boolean isDBCS = codepages[CHAR_SET_DEFAULT].isEbcdCharDBCS(codePoint);

		char val = displayBuffer[(short)offset];



		if (val == '\u000e') { // shifted out
			if (ch == '\u000e') {
				// nothing to do
			} else if (ch == '\u000f') {
				retval = place(' ', field, nextOffset);
				putBuff(field, ch, offset);
			} else {
				if (isDBCS) {
					retval = place('\u000f', field, pos2Offset);
					putBuff(field, ' ', nextOffset);
					putBuff(field, ch, offset);
					cursorOffset = pos2Offset;
				} else {
					retval = place('\u000e', field, nextOffset);
					putBuff(field, ch, offset);
					cursorOffset = nextOffset;
				}
			}
		} else if (val == '\u000f') { // shifted in
			if (ch == '\u000e') {
				putBuff(field, ' ', offset);
			} else if (ch == '\u000f') {
				// don't allow multiple shift-ins
			} else {
				if (isDBCS) {
					retval = place('\u000f', field,pos2Offset);
					putBuff(field, ' ', nextOffset);
					putBuff(field, ch, offset);
					cursorOffset = pos2Offset;
				} else {
					putBuff(field, ch, offset);
				}
			}
		} else {
			int nature = queryNature(offset);

			if (nature == NATURE_DBCS_CHAR_1ST_BYTE) {
				if (ch == '\u000e') {
					retval = place('\u000e', field, nextOffset);
					putBuff(field, ' ', offset);
				} else if (ch == '\u000f') {
					// nothing to do
				} else {

					if (isDBCS) {
						putBuff(field, ' ', nextOffset);
						putBuff(field, ch, offset);
						cursorOffset = pos2Offset;
						retval = nextOffset;
					} else {
						putBuff(field, '\u000e', nextOffset);
						putBuff(field, ch, offset);
						retval = nextOffset;
					}
				}


			} else if (nature == NATURE_DBCS_CHAR_2ND_BYTE) {

				if (ch == '\u000e') {
					putBuff(field, ch, offset);
				} else if (ch == '\u000f') {
					retval = place(' ', field, nextOffset);
					putBuff(field, ch, offset);
				} else {
					if (!isDBCS) {
						retval = place('\u000e', field, nextOffset);
						putBuff(field, ch, offset);
						cursorOffset = nextOffset;
					}
				}


			} else {


				if (ch == '\u000e') {
					// don't allow a shift-out on a single-byte position
				} else if (ch == '\u000f') {
					putBuff(field, ch, offset);
				} else {
					if (isDBCS) {
						retval = place('\u000f', field, pos2Offset);
						putBuff(field, ' ', nextOffset);
						putBuff(field, ch, offset);
						cursorOffset = pos2Offset;
					} else {
						putBuff(field, ch, offset);
						cursorOffset = nextOffset;
					}
				}
			}
		}


		return (short)retval;
	}

	/**
	* Put the character into the field at the required location.
	* The location must be a character position of the given field.
	*/
	private void putBuff(KeField field, char ch, short offset) {
		KeField tmpField = fieldChain.findField(offset);

		if (tmpField != field || tmpField.getOffset() == offset) {
			throw new IllegalStateException(invalidOpString);
		}

		displayBuffer[offset] = ch;

		foreColBuffer[offset] = 0x0;
		hilightBuffer[offset] = 0x0;
		charSetBuffer[offset] = 0x0;
	}


	private short insertChar(char ch, KeField field) {
		int retval;


		if (!dbcsOn) {
			retval = insertCharSB(ch, field);
		} else if (field.isSOSI()) {
			retval = insertCharSOSI(ch, field);
		} else if (field.getCharSet() == Ke3270.CHAR_SET_DBCS) {
			retval = insertCharDBCS(ch, field);
		} else { // dbcs mode, but not DBCS field
			retval = insertCharSB(ch, field);
		}


		return (short)retval;

	}

	private short insertCharSOSI(char ch, KeField field) {
		int retval;


		int nature = queryNature(cursorOffset);

		short codePoint = codepages[CHAR_SET_DEFAULT].uc2ebcd(ch);
		boolean isDBCS = codepages[CHAR_SET_DEFAULT].isEbcdCharDBCS(codePoint);

		StringBuffer sb = new StringBuffer();
		int bufSize = 0;

		if (nature == NATURE_DBCS_CHAR_1ST_BYTE ||
			displayBuffer[cursorOffset] == '\u000f') {
			if (isDBCS) {
				bufSize = 2;
				sb.append(ch);
				sb.append(' ');
			} else {
				bufSize = 3;
				sb.append('\u000f');
				sb.append(ch);
				sb.append('\u000e');
			}
		} else {
			if (isDBCS) {
				bufSize = 4;
				sb.append('\u000e');
				sb.append(ch);
				sb.append(' ');
				sb.append('\u000f');
			} else {
				bufSize = 1;
				sb.append(ch);
			}
		}


		short insertOffset = field.getNullOffset(cursorOffset, bufSize);

		if (insertOffset == -1) {
			throw new IllegalStateException(invalidOpString);
		}

		makeRoom(cursorOffset, insertOffset);


		for (int i = 0; i < sb.length(); i++) {
			putBuff(field, sb.charAt(i), cursorOffset);


			if (i < sb.length() - 1 ||
				(displayBuffer[cursorOffset] != '\u000f'
					&& displayBuffer[cursorOffset] != '\u000e')) {
				this.cursorOffset = (short)((cursorOffset + 1) % currentSize);
			}
		}
		field.setMDT();
		retval = insertOffset;
		return (short)retval;
	}

	private void makeRoom(short offset, short endPosInsert) {
		// Shift the characters from offset up to endPosInsert right,
		// absorbing null characters outside double-byte runs.

		short currPos = endPosInsert;

		if (currPos >= offset) {
			currPos -= offset;
		} else {
			currPos += (currentSize - offset);
		}

		short nullChars = 1;

		// Scanning backwards, true while inside a double-byte run.
		boolean curr_si = false;

		while (currPos >= nullChars) {
			short pos1 = (short) ((currPos + offset) % currentSize);
			short pos2 = (short) ((currPos - nullChars + offset) % currentSize);

			if (displayBuffer[pos2] == 0x0 && !curr_si) {
				nullChars++;
			} else {
				if (displayBuffer[pos2] == '\u000f') {
					curr_si = true;
				} else if (displayBuffer[pos2] == '\u000e') {
					curr_si = false;
				}

				displayBuffer[pos1] = displayBuffer[pos2];

				hilightBuffer[pos1] = hilightBuffer[pos2];
				foreColBuffer[pos1] = foreColBuffer[pos2];
				charSetBuffer[pos1] = charSetBuffer[pos2];
				displayBuffer[pos2] = (char) 0x0;
				currPos--;
			}
		}
	}

	private short insertCharDBCS(char ch, KeField field) {
		int retval;

		short codePoint = codepages[CHAR_SET_DEFAULT].uc2ebcd(ch);
		boolean isDBCS = codepages[CHAR_SET_DEFAULT].isEbcdCharDBCS(codePoint);

		short insertOffset = field.getNullOffsetDB(cursorOffset, 1);

		if (!isDBCS || insertOffset == -1) {
			throw new IllegalStateException(invalidOpString);
		} else {
			int lp = cursorOffset > insertOffset ?
				insertOffset + currentSize : insertOffset;

			field.setMDT();

			char currCh = ch;
			char nextCh;

			byte currHi = 0;
			byte nextHi;

			byte currFi = 0;
			byte nextFi;

			byte currCs = 0;
			byte nextCs;

			int currPos = cursorOffset;

			while (currPos <= lp) {
				int pos = (currPos % currentSize);

				nextCh = displayBuffer[pos];
				nextHi = hilightBuffer[pos];
				nextFi = foreColBuffer[pos];
				nextCs = charSetBuffer[pos];

				displayBuffer[pos] = currCh;
				hilightBuffer[pos] = currHi;
				foreColBuffer[pos] = currFi;
				charSetBuffer[pos] = currCs;

				currCh = nextCh;
				currHi = nextHi;
				currFi = nextFi;
				currCs = nextCs;

				currPos += 2;
			}

			this.cursorOffset = (short)((this.cursorOffset + 2) % currentSize);

			retval = (short)(lp % currentSize);



		}

		return (short)retval;
	}

	private short insertCharSB(char ch, KeField field) {
		int retval = -1;

		short codePoint = codepages[CHAR_SET_DEFAULT].uc2ebcd(ch);


		short startPos = this.cursorOffset;

		short lp = field.getLastCharOffset();



		if (lp < startPos)
			lp += currentSize;

		short pos;

		for (pos = startPos; pos <= lp; pos++) {
			if (displayBuffer[(short)(pos%currentSize)] == 0x0) {
				retval = pos;
				break;
			}

		}

		if (retval ==  -1) {
			throw new IllegalStateException();
		}

		field.setMDT();

		char currCh = ch;
		char nextCh;

		byte currHi = 0;
		byte nextHi;

		byte currFi = 0;
		byte nextFi;

		byte currCs = 0;
		byte nextCs;

		int currPos = startPos;

		while (currPos <= retval) {
			int n = (int) (currPos % currentSize);

			nextCh = displayBuffer[n];
			nextHi = hilightBuffer[n];
			nextFi = foreColBuffer[n];
			nextCs = charSetBuffer[n];

			displayBuffer[n] = currCh;
			hilightBuffer[n] = currHi;
			foreColBuffer[n] = currFi;
			charSetBuffer[n] = currCs;

			currCh = nextCh;
			currHi = nextHi;
			currFi = nextFi;
			currCs = nextCs;
			currPos++;
		}


		this.cursorOffset = (short)((this.cursorOffset + 1) % currentSize);

		retval = (short)(retval % currentSize);

		return (short)retval;
	}


	/**
	* Returns the field chain of this screen.
	*/
	public KeFieldChain getFieldChain() {
		return fieldChain;
	}


	////////////////////////////////////////////////////////////
	// Miscellaneous routines for dealing with character screens
	////////////////////////////////////////////////////////////

	/**
	* Clear the screen.  After this call, the screen buffer will be
	* empty, the field chain will be empty, and the cursor will be
	* parked at offset 0.
	*/

	private void clearCharScreen() {
		// Empty the field chain
		fieldChain.removeAll();


		Arrays.fill(displayBuffer, 0, currentSize, (char) 0x0);
		Arrays.fill(foreColBuffer, 0, currentSize, (byte) 0x0);
		Arrays.fill(hilightBuffer, 0, currentSize, (byte) 0x0);
		Arrays.fill(charSetBuffer, 0, currentSize, (byte) 0x0);


		extendedColorsPresent = false;
		buffAddr = 0;
		cursorOffset = 0;
	}


	private void readBuffer() {
		rbAllModes();
		sender.flush();
	}

	private void rbAllModes() {
		sender.write(AIDPressed);
		sender.write(Ke3270.makeSBA(cursorOffset));




		currentForeCol = 0x0;
		currentHilight = 0x0;
		currentCharSet = 0x0;

		for (short i = 0; i < currentSize; i++) {
			KeField field = fieldChain.findField(i);


			if (field.getOffset() == i) {
				if (replyMode == RM_FIELD ||
					(foreColBuffer[i] == 0 &&
						hilightBuffer[i] ==  0 &&
						charSetBuffer[i] ==  0 &&
						!field.isSOSI() &&
						field.getOutlineFlags() == 0)) {
					sender.write(Ke3270.DS_ORDER_SF); // SF
					sender.write((short) displayBuffer[i]);
				} else {
					sender.write(Ke3270.DS_ORDER_SFE); // SFE

					int cnt = 1; // Always send the field attribute

					if (foreColBuffer[i] != 0) {
						cnt++;
					}

					if (hilightBuffer[i] != 0) {
						cnt++;
					}

					if (charSetBuffer[i] != 0) {
						cnt++;
					}


					if (field.isSOSI()) {
						cnt++;
					}

					if (field.getOutlineFlags() != 0) {
						cnt++;
					}

					sender.write((short) cnt);

					sender.write(Ke3270.ATT_TYPE_3270);
					sender.write((short) displayBuffer[i]);

					if (foreColBuffer[i] != 0) {
						sender.write(Ke3270.ATT_TYPE_COLOR);
						sender.write((short) (foreColBuffer[i] & 0xff));
					}

					if (hilightBuffer[i] != 0) {
						sender.write(Ke3270.ATT_TYPE_HILITE);
						sender.write((short) (hilightBuffer[i] & 0xff));
					}

					if (charSetBuffer[i] != 0) {
						sender.write(Ke3270.ATT_TYPE_CHAR_SET);
						sender.write((short) (charSetBuffer[i] & 0xff));
					}

					if (field.isSOSI()) {
						sender.write(Ke3270.ATT_TYPE_SOSI);
						sender.write((short)0x01);
					}

					int outlineFlags;
					if ((outlineFlags = field.getOutlineFlags())!= 0) {
						sender.write(Ke3270.ATT_TYPE_OUTLINE);
						sender.write((short) outlineFlags);
					}

				}
			} else {
				insertSAIfNeeded(field, i);
				if (dbcsOn) {
					int nature = queryNature(i);
					if (nature == NATURE_DBCS_CHAR_1ST_BYTE) {
						short chCp = (short)codepages[CHAR_SET_DBCS].uc2ebcd(displayBuffer[i]);
						short lead = (short)((chCp >> 8) & 0xff);
						sender.write(lead);
					} else if (nature == NATURE_DBCS_CHAR_2ND_BYTE) {

						int lead = ((i + currentSize -1) % currentSize);
						short chCp = (short)codepages[CHAR_SET_DBCS].uc2ebcd(displayBuffer[lead]);
						short trail = (short)(chCp & 0xff);
						sender.write(trail);

					} else if (nature == NATURE_SO) {

						sender.write(Ke3270.DS_CHAR_SO);

					} else if (nature == NATURE_SI) {
						sender.write(Ke3270.DS_CHAR_SI);

					}
					else {
						sender.write(codepages[CHAR_SET_DEFAULT].uc2ebcd(displayBuffer[i]));
					}
				} else {
					sender.write(codepages[CHAR_SET_DEFAULT].uc2ebcd(displayBuffer[i]));
				}
			}
		}

	}


	private void eraseAllUnprotected() {
		// If the field chain is empty, then erase the entire screen.

		KeField field = fieldChain.getAnchor().getNext();

		if (fieldChain.isEmpty()) {
			Arrays.fill(displayBuffer, 0, currentSize, (char) 0x0);
			Arrays.fill(foreColBuffer, 0, currentSize, (byte) 0x0);
			Arrays.fill(hilightBuffer, 0, currentSize, (byte) 0x0);
			Arrays.fill(charSetBuffer, 0, currentSize, (byte) 0x0);
		} else {
			while (!field.isAnchor()) {
				if (!field.isProtected()) {
					short lastPos, j;
					short firstPos =  field.getFirstCharOffset();

					lastPos =  field.getLastCharOffset();

					// This is a wraparound field.  Clear
					// out the field up to the end
					// of the screen first.
					if (lastPos < firstPos) {
						for (j = firstPos; j <  currentSize; j++) {
							displayBuffer[j] = (char) 0x0;
							foreColBuffer[j] = (byte) 0x0;
							hilightBuffer[j] = (byte) 0x0;
							charSetBuffer[j] = (byte) 0x0;
						}

						firstPos = 0;
					}

					for (j = firstPos; j <= lastPos; j++) {
						displayBuffer[j] = (char) 0x0;
						foreColBuffer[j] = (byte) 0x0;
						hilightBuffer[j] = (byte) 0x0;
						charSetBuffer[j] = (byte) 0x0;
					}


					field.clearMDT();
				}

				field = field.getNext();
			}
		}

	}

	/**
	* Returns true if the keyboard is in insert mode.  Otherwise
	* returns false.
	*/

	public boolean isInInsertMode() {	return inserting;	}


	private void setInserting(boolean val) {
		if (isInInsertMode() != val) {
			KeScreenEvent evt = new KeScreenEvent(this, KeScreenEvent.INSERT_MODE_CHANGED, val); // insert mode changed
			inserting = val;
			eventQueue.addElement(evt);
		}
	}


	public boolean isKeyboardLocked() { return keyboardLocked; }
	boolean isDSErr() { return isKeyboardLocked() && keyboardLockedBecauseOfDSErr; }
	private transient boolean keyboardLocked;

	private void setKeyboardLockedState(boolean val, boolean ksChanged) {
		setKeyboardLockedState(val, ksChanged, false);
	}


	private void setKeyboardLockedState(boolean val, boolean ksChanged, boolean lockedBecauseOfDSErr) {
		boolean oldKeyboardState =  isKeyboardLocked();
		keyboardLockedBecauseOfDSErr = lockedBecauseOfDSErr;

		if (isKeyboardLocked() != val) {
			keyboardLocked =  val;
			// keyboard state changed
			KeScreenEvent evt = new KeScreenEvent(this, KeScreenEvent.KEYBOARD_STATE_CHANGED, oldKeyboardState, val, ksChanged);
			eventQueue.addElement(evt);
		}
	}


	/**
	* Return whether the host sounded the alarm in the last data stream.
	*/
	public boolean alarmReceived() {	return alarmReceived;	}



	/**
	* Return one of the possible values for connection state.
	*/
	public int getConnectionState() { return connectionState; }

	private transient int connectionState;


	private void setConnectionStateAndReason(int state, int reason) {
		if (state == CONNECTION_STATE_DISCONNECTED) {
			setLastDisconnectionReason(reason);
		}

		setConnectionState(state);
	}

	private void queueHostChangedScreenEvent(boolean oldKeyboardLockedState, boolean keyboardLockedState) {
		// host changed screen
		KeScreenEvent evt = new KeScreenEvent(this, KeScreenEvent.HOST_CHANGED_SCREEN, oldKeyboardLockedState, keyboardLockedState, true);
		eventQueue.addElement(evt);
	}


	private void setConnectionState(int state) {
		if (state != connectionState) {
			if (state == CONNECTION_STATE_DISCONNECTED) {
				setTerminalMode(TERMINAL_MODE_NONE);
				setKeyboardLockedState(true, true);
			}

			// connection state changed
			KeScreenEvent evt = new KeScreenEvent(this, KeScreenEvent.CONNECTION_STATE_CHANGED,
				connectionState, state, getLastDisconnectionReason());
			this.connectionState = state;
			eventQueue.addElement(evt);
		}
	}

	public boolean isConnected() {
		return connectionState == CONNECTION_STATE_CONNECTED;
	}

	public boolean isConnecting() {
		return connectionState == CONNECTION_STATE_CONNECTING;
	}

	public boolean isDisconnecting() {
		return connectionState == CONNECTION_STATE_DISCONNECTING;
	}

	public boolean isDisconnected() {
		return connectionState == CONNECTION_STATE_DISCONNECTED;
	}

	////////////////////////////////////////////////////////////////////
	// Helper Functions
	////////////////////////////////////////////////////////////////////


	/**
	* Returns the row number indicated by the given offset.  Offsets
	* are always relative to 0, and the first row on the screen
	* is row 1.  If offset is outside the screen buffer, this method
	* throws an IllegalArgumentException.
	*/
	public short rowFromOffset(short offset) {
		if (offset < 0 || offset >= currentSize)
			throw new IllegalArgumentException("Offset is invalid");
		return (short)(offset/currentWidth + 1);
	}

	/* Returns the column number indicated by the given offset.
	* Offsets are always relative to 0, and the first column on
	* the screen is column 1.  If offset is outside the screen
	* buffer, this method throws an IllegalArgumentException.
	*/
	public short columnFromOffset(short offset) {
		if (offset < 0 || offset >= currentSize) {
			throw new IllegalArgumentException("Offset is invalid");
		}


		return (short)(offset % currentWidth + 1);
	}




	/**
	* Return a piece of the buffer contents.
	*
	*/
	public char[] copyBufferContents(char[] contents, int offset, int length) {

		char[] copy = new char[length];

		for (int i = 0; i < length ; i++) {
			copy[i] = contents[(offset + i)%currentSize];
		}

		return copy;
	}

	/* Return a piece of the buffer contents. */
	public byte[] copyBufferContents(byte[] contents, int offset, int length) {
		byte[] copy = new byte[length];
		for (int i = 0; i < length ; i++) {
			copy[i] = contents[(offset + i)% currentSize];
		}

		return copy;
	}

	/**
	* Copies the data array into the screen buffer starting at offset,
	* clearing the character attributes, and sets the MDT of the field
	* containing offset.  No validation of the data is done.
	*/

	public void setData(short offset, char[] data) {
		for (int i = 0; i < data.length; i++) {
			short n = (short)((offset + i) % currentSize);
			displayBuffer[n] = (char) data[i];
			hilightBuffer[n] = 0;
			foreColBuffer[n] = 0;
			charSetBuffer[n] = 0;

		}



		fieldChain.findField(offset).setMDT();
		queueUserScreenModifiedEvent(offset, (short)((offset + data.length - 1) % currentSize));

	}



	public String getNetname() {
		return (eNet == null) ? null : eNet.getNetname();
	}

	public String getPreferredNetname() {
		return preferredNetname;
	}


	/**
	* Set the netname requested when connecting.
	*/
	public void setPreferredNetname(String str) {
		preferredNetname = str;
	}


	// Debugging methods
	////////////////////////////////////////////////////////////////////


	/**
	* Dump the contents of the data stream.
	*/

	private void dumpDS(short[] dataStream, int len) {
		dumpDS(dataStream, 0, len);
	}



	private void dumpDS(short[] dataStream, int offset, int len) {

		byte[] dataBytes = new byte[len];

		for (int i = 0; i < len; i++) {
			dataBytes[i] = (byte) dataStream[offset + i];
		}

		HexPrintWriter hexPW = new HexPrintWriter(System.err);
		hexPW.print(dataBytes, 0, len);
		hexPW.flush();
	}


	/**
	* Adds a KeScreenListener to the list of listeners of this KeScreen.
	* If l is already an element of the list of listeners, this
	* method does nothing.
	*/
	public void addKeScreenListener(KeScreenListener l) {
		synchronized (synchronizationObject) {
			if (!screenListeners.contains(l)) {
				screenListeners.addElement(l);
			}
		}
	}



	/**
	* Removes a KeScreenListener from the list of listeners of this KeScreen.
	* If l is not an element of the list of listeners, this method does nothing.
	*/
	public void removeKeScreenListener(KeScreenListener l) {
		synchronized (synchronizationObject) {
			if (screenListeners.contains(l)) {
				screenListeners.removeElement(l);
			}
		}
	}

	/**
	* Listeners list.
	*/
	private transient Vector screenListeners;

	/**
	* Queue of pending events, so that events are sent serially.
	*/
	private transient Vector eventQueue;

	private void queueUserScreenModifiedEvent(short start, short end) {
		// user changed screen
		KeScreenEvent evt = new KeScreenEvent(this, KeScreenEvent.USER_CHANGED_SCREEN,
			start,  getNum(start, end));
		eventQueue.addElement(evt);
	}

	private void queueTerminalModeEvent(int oldMode, int newMode) {
		KeScreenEvent evt = KeScreenEvent.getTerminalModeChangedEvent(this, oldMode, newMode);

		eventQueue.addElement(evt);
	}

	private void queueInvalidDatastreamEvent() {
		// invalid data stream
		KeScreenEvent evt = new KeScreenEvent(this, KeScreenEvent.INVALID_DATASTREAM_RECEIVED);
		eventQueue.addElement(evt);
	}

	/**
	* Send out all of the events currently in the event queue
	* to the listeners.
	*/
	private void flushEvents() {
		Vector tmpListeners;

		synchronized(synchronizationObject) {
			tmpListeners = (Vector) screenListeners.clone();
		}

		while (!eventQueue.isEmpty()) {
			KeScreenEvent keVFE =  (KeScreenEvent) eventQueue.elementAt(0);
			eventQueue.removeElementAt(0);

			if (debugWriter != null) {
				switch(keVFE.getID()) {
				case KeScreenEvent.HOST_CHANGED_SCREEN: // host changed screen
					debugDumpScreen(false);
					break;
				default:
					break;
				}
			}

			for (int i = 0; i < tmpListeners.size();i++) {
				KeScreenListener l = (KeScreenListener) tmpListeners.elementAt(i);

				if (screenListeners.contains(l)) {

				switch(keVFE.getID()) {
				case KeScreenEvent.CONNECTION_STATE_CHANGED:
					l.connectionStateChanged(keVFE);
					break;
				case KeScreenEvent.HOST_CHANGED_SCREEN:
					l.hostChangedScreen(keVFE);
					break;
				case KeScreenEvent.USER_CHANGED_SCREEN:
					l.userChangedScreen(keVFE);
					break;
				case KeScreenEvent.INSERT_MODE_CHANGED:
					l.insertModeChanged(keVFE);
					break;
				case KeScreenEvent.INVALID_DATASTREAM_RECEIVED:
					l.invalidDataStream(keVFE);
					break;
				case KeScreenEvent.KEYBOARD_STATE_CHANGED:
					l.keyboardStateChanged(keVFE);
					break;
				case KeScreenEvent.TERMINAL_MODE_CHANGED:
					l.terminalModeChanged(keVFE);
					break;
				default:
					break;
				}
				}
			}
		}
	}


	private transient int lastDisconnectionReason = 0;

	private void setLastDisconnectionReason(int reason) {
		lastDisconnectionReason = reason;
	}

	public int getLastDisconnectionReason() {
		return lastDisconnectionReason;
	}


	public void pressDUP() {
		synchronized (synchronizationObject) {
			if (isKeyboardLocked()) {
				throw new IllegalStateException();
			}

			KeField field = fieldChain.findField(cursorOffset);

			if (field.getOffset() == cursorOffset || field.isProtected()) {
				throw new IllegalStateException();
			}

			short oldCursorOffset = cursorOffset;
			int ret;

			if (isInInsertMode()) {
				ret = insertChar(codepages[CHAR_SET_DEFAULT].ebcd2uc(DUP_CHAR_E), field);
			} else {
				ret = overtypeChar(codepages[CHAR_SET_DEFAULT].ebcd2uc(DUP_CHAR_E), field);
			}

			this.cursorOffset = (short)((this.cursorOffset + currentSize - 1) % currentSize);

			doTab(true);
			queueUserScreenModifiedEvent(oldCursorOffset, (short) ret);
			flushEvents();
		}
	}

	public void pressFieldMark() {
		pressCharKey3270(codepages[CHAR_SET_DEFAULT].ebcd2uc(FIELD_MARK_CHAR_E));
	}

	public void moveCursorToOffset(int offset) {
		synchronized(synchronizationObject) {
			if (offset < 0  || offset >= currentSize) {
				throw new IllegalArgumentException("Offset is invalid");
			}

			moveCursorTo((short) offset);
			flushEvents();
		}
	}


	public boolean getKeyboardInitialUnlocked() { return keyboardInitialUnlockState; }

	public void setKeyboardInitialUnlocked(boolean val) {
		keyboardInitialUnlockState = val;
	}

	public void cursorSelect() {
		synchronized (synchronizationObject) {
			if (!isConnected() || terminalMode != TERMINAL_MODE_3270 || isKeyboardLocked()) {
				throw new IllegalStateException();
			}

			KeField field = fieldChain.findField(cursorOffset);

			if (!field.isSelectable()) {
				throw new IllegalStateException();
			}

			short firstCharOffset = field.getFirstCharOffset();

			switch (displayBuffer[firstCharOffset]) {
				case '?':
					displayBuffer[firstCharOffset] = '>';
					field.setMDT();
					break;
				case '>':
					displayBuffer[firstCharOffset] = '?';
					field.clearMDT();
					break;
				case '&':
					field.setMDT();
					pressPF(0);
					break;
				case ' ':
				case 0x0:
					field.setMDT();
					pressPF(28);
					break;
				default:
					throw new IllegalStateException();
			}

			queueUserScreenModifiedEvent(firstCharOffset, firstCharOffset);
			flushEvents();
		}
	}

	Codepage getCodepageInstance() {
		return codepages[CHAR_SET_DEFAULT];
	}

	boolean isDBCSOn() {
		return dbcsOn;
	}

	protected static final int NATURE_ATTRIBUTE_BYTE = 0;

	/**
	* Returns the offset of the shift-out that starts the double-byte
	* run containing pos, or -1 if pos is not inside such a run.
	*/
	protected short getSOOffset(short pos) {
		short retValue = -1;

		KeField field = fieldChain.findField(pos);
		short firstCharOffset = (short) field.getFirstCharOffset();


		if (field.getOffset() == pos) {
			// Field attribute
		} else if ( displayBuffer[pos] == '\u000e') {

		} else if (displayBuffer[pos] == '\u000f') {

		} else {
			for (short tmp = firstCharOffset; tmp != pos; tmp = (short) ((tmp + 1) % getCurrentSize())) {
				if (displayBuffer[tmp] == '\u000e') {
					retValue = tmp;
				} else if (displayBuffer[tmp] == '\u000f') {
					retValue = -1;
				}
			}
		}

		return retValue;
	}


	protected static final int NATURE_DBCS_CHAR_1ST_BYTE =  1;
	protected static final int NATURE_DBCS_CHAR_2ND_BYTE =  2;
	protected static final int NATURE_SBCS_CHAR =  3;
	protected static final int NATURE_SO = 4;
	protected static final int NATURE_SI = 5;

	protected int queryNature(short pos) {
		int retValue = NATURE_SBCS_CHAR;

		KeField field = fieldChain.findField(pos);
		short fieldPos = (short)field.getOffset();

		if (fieldPos == pos) {
			retValue = NATURE_ATTRIBUTE_BYTE;
		} else if (field.getCharSet(pos) == Ke3270.CHAR_SET_DBCS) {
			if (pos % 2 == fieldPos %2) {
				retValue = NATURE_DBCS_CHAR_2ND_BYTE;
			} else {
				retValue = NATURE_DBCS_CHAR_1ST_BYTE;
			}
		} else if ( displayBuffer[pos] == '\u000e') {
			retValue = NATURE_SO;
		} else if (displayBuffer[pos] == '\u000f') {
			retValue = NATURE_SI;
		} else {
			short soPos = getSOOffset(pos);

			if (soPos != -1) {
				if (soPos % 2 != pos % 2) {
					retValue = NATURE_DBCS_CHAR_1ST_BYTE;
				} else {
					retValue = NATURE_DBCS_CHAR_2ND_BYTE;
				}
			}
		}

		return retValue;
	}


	/**
	* True when vertical cursor movement moved the cursor back from the
	* second byte of a double-byte character, so that the next vertical
	* movement can undo that adjustment.
	*/
	private boolean cursorDBCSAdjusted = false;


	private void doAdjustCursor() {
		if (queryNature(cursorOffset) == NATURE_DBCS_CHAR_2ND_BYTE) {
			cursorOffset = (short) ((cursorOffset + currentSize - 1 ) % currentSize);
			cursorDBCSAdjusted = true;
		}
	}

	/**
	* Undoes a previous cursor adjustment, if any.
	*/
	private void undoAdjustCursor() {
		if (cursorDBCSAdjusted) {
			cursorOffset = (short) ((cursorOffset + 1 ) % currentSize);
			cursorDBCSAdjusted = false;
		}
	}

	/**
	* Forgets any previous cursor adjustment.
	*/
	private void clearAdjustCursor() {
		cursorDBCSAdjusted = false;
	}


	private short getNum(short start, short end) {
		short num = 0;

		if (end >= start) {
			num = (short)(end - start + 1);
		} else {
			num = (short)(end + currentSize - start + 1);
		}

		return num;
	}

	public int getTerminalMode() { return terminalMode; }

	private static final String disconnectionMessages[] =
	{
		"Connection never terminated.", // DISC_REASON_NEVER_CONNECTED
		"Connection to {0}:{1} could not be established.", // DISC_REASON_NO_CONNECTION_ESTABLISHED
		"Connection to {0}:{1} terminated.", // DISC_REASON_STOPPED_BY_USER
		"Connection terminated by {0}:{1}.", // DISC_REASON_DROPPED
		"Connection to {0}:{1} timed out.", // DISC_REASON_TIMED_OUT
		"{0}:{1} is not a TN3270 host.",
		"Security failure connecting to {0}:{1}.", // DISC_REASON_SECURITY_FAILURE
		"Connection to {0}:{1} failed: Device in use.", // DISC_REASON_DEVICE_IN_USE
		"Connection to {0}:{1} failed: Invalid Netname.", // DISC_REASON_INV_NAME
		"Connection to {0}:{1} failed: Invalid Device Type.", // DISC_REASON_INV_DEVICE_TYPE
		"Connection to {0}:{1} failed: {2} cannot be accessed as a terminal.", // DISC_REASON_TYPE_NAME_ERROR
		"Connection to {0}:{1} failed.", // DISC_REASON_UNKNOWN_ERROR
		"Internal Logic Error", // DISC_REASON_UNSUPPORTED_REQ
		"Internal Logic Error" // INTERNAL_LOGIC_ERROR
	};

	private transient String userDisconnectionMessage;

	public String getLastDisconnectionString() {
		String retStr;

		retStr =  (disconnectionMessages[lastDisconnectionReason]);

		if (lastDisconnectionReason == DISC_REASON_STOPPED_BY_USER
			&& userDisconnectionMessage != null) {
			retStr =  userDisconnectionMessage;
		}

		Object args[] = { getHost(), Integer.toString(getPort()), getPreferredNetname() };

		return MessageFormat.format(retStr, args);

	}

	public boolean isTN3270EAllowed() {
		return isTN3270EAllowed;
	}

	public void setTN3270EAllowed(boolean val) {
		isTN3270EAllowed = val;
	}


	public boolean getNumericInputValidation() {
		return numericInputValidation;
	}
	public void setNumericInputValidation(boolean numericInputValidation) {
		this.numericInputValidation = numericInputValidation;
	}


	public static final int DISC_REASON_NEVER_CONNECTED = 0;
	public static final int DISC_REASON_NO_CONNECTION_ESTABLISHED = 1;
	public static final int DISC_REASON_STOPPED_BY_USER = 2;
	public static final int DISC_REASON_DROPPED = 3;
	public static final int DISC_REASON_TIMED_OUT = 4;

	public static final int DISC_REASON_SECURITY_FAILURE = 6;
	public static final int DISC_REASON_DEVICE_IN_USE = 7;
	public static final int DISC_REASON_INV_NAME = 8;
	public static final int DISC_REASON_INV_DEVICE_TYPE = 9;
	public static final int DISC_REASON_TYPE_NAME_ERROR = 10;
	public static final int DISC_REASON_UNKNOWN_ERROR = 11;
	public static final int DISC_REASON_UNSUPPORTED_REQ = 12;
	public static final int INTERNAL_LOGIC_ERROR = 13;

	public static final int CONNECTION_STATE_DISCONNECTED = 0;
	public static final int CONNECTION_STATE_DISCONNECTING = 1;
	public static final int CONNECTION_STATE_CONNECTING = 2;
	public static final int CONNECTION_STATE_CONNECTED = 3;

	private static final short DUP_CHAR_E = 0x1C;
	private static final short FIELD_MARK_CHAR_E = 0x1E;

	public void setCapturingData(boolean val) {
		if (capturingData != val) {
			capturingData = val;


			if (capturingData)
				dsTraceMemory = new DSTraceMemory();
			else
				dsTraceMemory = null;

			if (eNet != null)
				eNet.setDSTraceMemory(dsTraceMemory);

		}
	}

	public boolean isCapturingData() { return capturingData; }


	private transient boolean capturingData;
	private transient DSTraceMemory dsTraceMemory;




	public void dump(PrintWriter pw) {
		KeDumpHelper.title(pw, "Start of Screen Dump");

		int i;
		for (i = 1; i <= getDisplayWidth(); i++) {
			pw.print(Integer.toString(i%10));
		}

		pw.println();



		dumpScreen(pw, "", false);

		for (i = 1; i <= getDisplayWidth(); i++) {
			pw.print(Integer.toString(i%10));
		}

		pw.println();

		KeDumpHelper.title(pw, "End of Screen Dump");

		pw.println();
		pw.println("Cursor row:    " + ((cursorOffset/getDisplayWidth())+1));
		pw.println("Cursor column: " + ((cursorOffset%getDisplayWidth())+1));

		if (fieldChain.isEmpty()) {
			pw.println("There are no fields");
		} else {
			KeField tmpField = fieldChain.getAnchor().getNext();
			int fieldNumber = 0;

			while (!tmpField.isAnchor()) {


				pw.println("Field Number:  " + fieldNumber);
				pw.println("      Offset:  " + tmpField.getOffset());
				pw.println("      Length:  " + tmpField.getNumChars() + " (Excluding attribute byte)");

				StringBuffer attrStr = new StringBuffer();

				if (!tmpField.isProtected()) {
					attrStr.append("UN");
				}

				attrStr.append("PROT");

				if (tmpField.isNonDisplay()) {
					attrStr.append(",NON");
				}

				if (tmpField.isIntense()) {
					attrStr.append(",INT");
				}

				if (tmpField.isNumeric()) {
					attrStr.append(",NUM");
				}

				if (tmpField.isSelectable()) {
					attrStr.append(",DET");
				}

				if (tmpField.isMDTSet()) {
					attrStr.append(",MDT");
				}

				if (tmpField.getCharSet() == Ke3270.CHAR_SET_DBCS) {
					attrStr.append(",DBCS");
				}


				if (tmpField.isSOSI()) {
					attrStr.append(",SOSI");
				}

				if (tmpField.isUnderscored()) {
					attrStr.append(",UND");
				}

				if (tmpField.isReversed()) {
					attrStr.append(",REV");
				}

				if (tmpField.isBlinking()) {
					attrStr.append(",BLINK");
				}

				pw.println("      Attrs:   " + attrStr);

				tmpField = tmpField.getNext();
				fieldNumber++;
			}
		}

		pw.println();

		if (dsTraceMemory != null) {
			dsTraceMemory.dump(pw, codepages[CHAR_SET_DEFAULT]);
		}

		if (eNet != null) {
			eNet.dump(pw);
		} else {
			pw.println();
			pw.println("Network layer does not exist");
			pw.println();
		}
	}

	private void dumpScreen(PrintWriter debugWriter, String prefix, boolean includeBrdr) {
		final char BRDR = '*';


		short displayHeight = getDisplayHeight();
		short displayWidth = getDisplayWidth();


		short screenHeight = getCurrentHeight();
		short screenWidth = getCurrentWidth();


		if (includeBrdr) {
			debugWriter.print(prefix);
			out(debugWriter, BRDR,displayWidth+2);
			debugWriter.println();
		}

		int i;

		for (i = 0; i < screenHeight; i++) {
			debugWriter.print(prefix);

			if (includeBrdr) {
				debugWriter.print(BRDR);
			}

			debugWriter.print(getReadableString(i*screenWidth,screenWidth));
			out(debugWriter,' ', displayWidth - screenWidth);

			if (includeBrdr)
				debugWriter.print(BRDR);

			debugWriter.println();
		}

		if (displayHeight != screenHeight) {
			// Pad rest of screen...
			for (i = screenHeight; i < displayHeight; i++) {
				debugWriter.print(prefix);

				if (includeBrdr) {
					debugWriter.print(BRDR);
				}

				out(debugWriter,' ', displayWidth);

				if (includeBrdr)
					debugWriter.print(BRDR);

				debugWriter.println();
			}
		}



		if (includeBrdr) {
			debugWriter.print(prefix);
			out(debugWriter, BRDR, displayWidth+2);
			debugWriter.println();
		}
	}

	private static final void out(PrintWriter pw, char c, int iterations) {
		for (int i = 0; i < iterations; i++) pw.print(c);
	}

	private transient PrintWriter debugWriter = null;

	private void debugDumpScreen(boolean isAIDPressed) {
		synchronized(synchronizationObject) {
			if (debugWriter != null) {
				String prefix = "";

				if (isAIDPressed) {
					prefix = "        ";
				}
				debugWriter.print(prefix);

				if (isAIDPressed) {
					debugWriter.println("User pressed AID");
				} else {
					debugWriter.println("Host changed screen");
				}


				debugWriter.print(prefix);
				debugWriter.println("Time: " + System.currentTimeMillis());


				dumpScreen(debugWriter, prefix, true);


				debugWriter.print(prefix);
				{
					short displayWidth = getDisplayWidth();
					debugWriter.println("Cursor row:" + ((cursorOffset/displayWidth)+1) + " column:" +
						((cursorOffset%displayWidth)+1));
				}

				if (!isAIDPressed) {
					debugWriter.print(prefix);
					debugWriter.println("Keyboard locked: " + isKeyboardLocked());
				} else {
					debugWriter.print(prefix);
					debugWriter.println("User pressed AID " + AIDPressed);
				}


				debugWriter.println();

				debugWriter.flush();
			}
		}
	}

	public synchronized void setDebugDestination(PrintWriter newDest) {
		synchronized(synchronizationObject) {
			if (debugWriter != null) {
				debugWriter.flush();
			}

			debugWriter = newDest;
		}
	}

	private boolean is3270Control(short value) {
		boolean retValue = false;

		if (value == 0xFF || (value > 0x00 && value < 0x40)) {
			retValue = true;
		}

		return retValue;
	}




}
