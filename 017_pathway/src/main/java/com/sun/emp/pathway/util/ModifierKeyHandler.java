/*
 * Extends the key binding syntax so a binding can name the left or right side of Control, Shift,
 * Meta, Alt or AltGraph. getKeyStroke turns such a name into the plain modifier keystroke and
 * records which side was requested. A component's processKeyEvent must call beforeProcessKeyEvent
 * and afterProcessKeyEvent around its own handling. Before handling, presses from the other side
 * are consumed. After handling, a consumed press on the bound side starts a held state, in which
 * events still carrying that modifier are consumed until one arrives without it.
 */
package com.sun.emp.pathway.util;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

/**
 * Lets key bindings name the left or right variant of a modifier key
 * (for example "pressed.right_control"). Events from the modifier at the
 * other location are consumed, and while a bound modifier is held the
 * following key events that still carry it are consumed as well.
 */

public class ModifierKeyHandler implements ProcessKeyEventWrapper {

  /**
   * Each left and right pair shares one keystroke and differs only in location; for example, both
   * controls parse "control pressed CONTROL".
   */
  private static final Modifier
    RIGHT_CONTROL =
        new Modifier("control pressed CONTROL",
		     InputEvent.CTRL_DOWN_MASK,
		     KeyEvent.KEY_LOCATION_RIGHT),
    LEFT_CONTROL =
      new Modifier("control pressed CONTROL", 
		   InputEvent.CTRL_DOWN_MASK,
		   KeyEvent.KEY_LOCATION_LEFT),
    RIGHT_SHIFT =
      new Modifier("shift pressed SHIFT",
		   InputEvent.SHIFT_DOWN_MASK,
		   KeyEvent.KEY_LOCATION_RIGHT),
    LEFT_SHIFT =
      new Modifier("shift pressed SHIFT",
		   InputEvent.SHIFT_DOWN_MASK,
		   KeyEvent.KEY_LOCATION_LEFT),
    RIGHT_META =
      new Modifier("meta pressed META",
		   InputEvent.META_DOWN_MASK,
		   KeyEvent.KEY_LOCATION_RIGHT),
    LEFT_META =
      new Modifier("meta pressed META",
		   InputEvent.META_DOWN_MASK,
		   KeyEvent.KEY_LOCATION_LEFT),
    RIGHT_ALT =
      new Modifier("alt pressed ALT",
		   InputEvent.ALT_DOWN_MASK,
		   KeyEvent.KEY_LOCATION_RIGHT),
    LEFT_ALT = 
      new Modifier("alt pressed ALT",
		   InputEvent.ALT_DOWN_MASK,
		   KeyEvent.KEY_LOCATION_LEFT),
    RIGHT_ALT_GRAPH =
      new Modifier("altGraph pressed ALT_GRAPH",
		   InputEvent.ALT_GRAPH_DOWN_MASK,
		   KeyEvent.KEY_LOCATION_RIGHT),
    LEFT_ALT_GRAPH =
      new Modifier("altGraph pressed ALT_GRAPH",
		   InputEvent.ALT_GRAPH_DOWN_MASK,
		   KeyEvent.KEY_LOCATION_LEFT);
		     
  
  private static final Map MODIFIER_MAP;
  static {
    Map map= new HashMap();
    // Keys are binding text after dots become spaces and letters are lowercased, so
    // "pressed.Right_Control" finds RIGHT_CONTROL.
    map.put("pressed right_control", RIGHT_CONTROL);
    map.put("pressed left_control", LEFT_CONTROL);
    map.put("pressed right_alt", RIGHT_ALT);
    map.put("pressed left_alt", LEFT_ALT);
    map.put("pressed right_alt_graph", RIGHT_ALT_GRAPH);
    map.put("pressed left_alt_graph", LEFT_ALT_GRAPH);
    map.put("pressed right_shift", RIGHT_SHIFT);
    map.put("pressed left_shift", LEFT_SHIFT);
    map.put("pressed right_meta", RIGHT_META);
    map.put("pressed left_meta", LEFT_META);
    MODIFIER_MAP= Collections.unmodifiableMap(map);
  }

  /**
   * Maps a keystroke to the Modifier requested for it. Both sides of a key share one keystroke, so
   * binding both left and right of the same modifier keeps only the one registered last.
   */
  private Map activeModifierMap;
  private Modifier currentModifier= null;

  public ModifierKeyHandler() {
    activeModifierMap= new HashMap();
  }
  
  public boolean isEmpty() {
    return activeModifierMap.isEmpty();
  }

  public KeyStroke getKeyStroke(final String keyString) {
    // Any name not in the table falls back to ordinary KeyStroke parsing of the unchanged string.
    Modifier modifier= (Modifier) MODIFIER_MAP.get(keyString.replace('.', ' ').toLowerCase());
    if(modifier != null) {
      final KeyStroke retval= modifier.getKeyStroke();
      activeModifierMap.put(retval, modifier);
      return retval;
    }
    else {
      return KeyStroke.getKeyStroke(keyString);
    }
  }
  
  public void beforeProcessKeyEvent(KeyEvent keyEvent) {
    if(currentModifier != null) {
      final int modifiersEx=currentModifier.getModifierEx();
      // The modifier counts as still held while every bit of its down mask is in the event's
      // extended modifiers; the first event without them ends the held state.
      if((keyEvent.getModifiersEx() & modifiersEx) == modifiersEx) {
	keyEvent.consume();
      }
      else {
	currentModifier= null;
      }
    }

    if(currentModifier == null) {
      // This runs after the block above, so an event that has just ended the held state is still
      // checked for a location mismatch.
      final Modifier modifier=
	(Modifier) activeModifierMap.get(KeyStroke.getKeyStrokeForEvent(keyEvent));
	// Consume the event if this is a modifier and the location doesn't match
      if((modifier != null) && (!modifier.isSameLocation(keyEvent))) {
	keyEvent.consume();
      }
    }
  }

  public void afterProcessKeyEvent(KeyEvent keyEvent) {
    // Requires that processing consumed the event, as a matched key binding does, so an unbound or
    // unhandled press does not start the held state.
    if(keyEvent.isConsumed() && (currentModifier == null)) {
      final Modifier modifier=
	(Modifier) activeModifierMap.get(KeyStroke.getKeyStrokeForEvent(keyEvent));
      if((modifier != null) && (modifier.isSameLocation(keyEvent))) {
	currentModifier= modifier;
      }
    }
  }

  // Helper inner class.  
  private static class Modifier {
    private int mods;
    private int location;
    private KeyStroke startKS;
    
    public Modifier(String name, int mods, int location) {
      startKS= KeyStroke.getKeyStroke(name);
      this.mods= mods;
      this.location= location;
    }

    public KeyStroke getKeyStroke() { return startKS; }

    /**
     * Compares the stored side with the event's key location constant; a left-bound modifier
     * therefore rejects right-side and unknown locations.
     */
    public boolean isSameLocation(KeyEvent keyEvent) {
      return location == keyEvent.getKeyLocation();
    }

    public int getModifierEx() {
      return mods;
    }
  }
}
