// Stand-in for AndEngine's org.andengine.util.IDisposable.
package org.andengine.util;

/**
 * No dispose or isDisposed here, unlike AndEngine's interface.
 */
public interface IDisposable {
	public static class AlreadyDisposedException extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}
}
