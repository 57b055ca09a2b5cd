package com.rendalia.util.occurrence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Passes when every child passes; null children are skipped and an empty list passes.
 */
public class AndController implements Controller {
	final List<Controller> mControllers = new ArrayList<>();
	
	public AndController(Collection<Controller> controllers) {
		mControllers.addAll(controllers);
	}

	@Override
	public boolean check() {
		// Stops at the first failing child, so later children are not checked.
		for(Controller controller : mControllers) {
			if(controller != null) {
				if(!controller.check()) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void commit() {
		// Commits every non-null child.
		for(Controller controller : mControllers) {
			if(controller != null) {
				controller.commit();
			}
		}
	}

	public void add(int index, Controller controller) {
		mControllers.add(index, controller);
	}
}
