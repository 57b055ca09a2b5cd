/*
 * Combines controllers with logical OR. check() walks the children in list order, skips nulls, and
 * returns true at the first child that passes. commit() commits every non-null child, whichever
 * one passed. More children can be added after construction through add().
 */
package com.rendalia.util.occurrence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OrController implements Controller {
	final List<Controller> mControllers = new ArrayList<>();
	
	/**
	 * Only this constructor rejects nulls; the collection constructor and add() accept null
	 * entries, which check() and commit() skip.
	 */
	public OrController(Controller controller1, Controller controller2) {
		if(controller1 == null || controller2 == null) {
			throw new NullPointerException();
		}
		mControllers.add(controller1);
		mControllers.add(controller2);
	}
	
	public OrController(Collection<Controller> controllers) {
		mControllers.addAll(controllers);
	}

	@Override
	public boolean check() {
		for(Controller controller : mControllers) {
			if(controller != null) {
				// Short-circuits, so later children's check() is not called; this matters for
				// RandomStatefulController, which draws and stores a number inside check().
				if(controller.check()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void commit() {
		for(Controller controller : mControllers) {
			if(controller != null) {
				controller.commit();
			}
		}
	}

	public int size() {
		return mControllers.size();
	}
	
	public void add(int index, Controller controller) {
		mControllers.add(index, controller);
	}
	
	public void add(Controller controller) {
		mControllers.add(controller);
	}

	public static OrController or(Controller controller1, Controller controller2) {
		return new OrController(controller1, controller2);
	}
	
	public static OrController or(Collection<Controller> controllers) {
		return new OrController(controllers);
	}
	
}
