/*
 * Callback contract with a work step, workToDo, and a completion step, onComplete.
 */
package com.midetec.kebabpalace.base;

public interface IAsyncCallback {
    void workToDo();
    void onComplete();
}
