/*
 * Opens the engine's edit box through DorvaZoInput.Open and checks the EditText's visibility, text
 * and input type. It then edits the text and expects one DorvaZoInput.Message line for each edit.
 * An added character is sent as itself and a deletion as "\b". Done is sent as a line that the log
 * splits. A second Open, with last argument 0 after one with 2, must switch the keyboard back from
 * number to text.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.EvveTor.sdk.baseactivity.GameHost;
import com.seldebex.gp.EngineLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The engine opens the soft keyboard (DorvaZoInput.Open) and hears each edit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DorvaZoInputTest {

	@Test
	public void editsReachTheEngineAndEachOpenSetsItsKeyboard() {
		DorvaZoBaseGameActivity game = RunningGame.start();
		DorvaZoInput input = RunningGame.part(game, "mInput");
		EditText edit = RunningGame.part(game, "mEdit");
		input.Open(40, "12", 0, 2);
		RunningGame.idle();
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals("12", edit.getText().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());

		EngineLog engine = EngineLog.mark();
		edit.getText().append("3");
		RunningGame.awaitLine(engine, "engine: DorvaZoInput.Message(\"3\")");
		// Removes the "3" just appended, which leaves "12" again.
		edit.getText().delete(2, 3);
		RunningGame.awaitLine(engine, "engine: DorvaZoInput.Message(\"\b\")");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// the engine's line holds the \r itself, which ends a line of its log
		RunningGame.awaitLine(engine, "engine: DorvaZoInput.Message(\"");
		// After Done and a second of idle time the box is still open; only close() hides it.
		GameHost.idle(1000);
		assertTrue(DorvaZoInput.isOpen);
		input.close();
		RunningGame.idle();
		assertEquals(View.GONE, edit.getVisibility());

		// a name after a number: the keyboard is a text one again
		input.Open(40, "hero", 0, 0);
		RunningGame.idle();
		assertEquals(InputType.TYPE_CLASS_TEXT, edit.getInputType());
		EngineLog more = EngineLog.mark();
		edit.getText().append("x");
		RunningGame.awaitLine(more, "engine: DorvaZoInput.Message(\"x\")");
		// typed before the end: the engine gets the letter typed
		EngineLog typed = EngineLog.mark();
		// Inserting at the start checks that the message carries only the inserted letter, not the
		// whole text.
		edit.getText().insert(0, "y");
		RunningGame.awaitLine(typed, "engine: DorvaZoInput.Message(\"y\")");
	}
}
