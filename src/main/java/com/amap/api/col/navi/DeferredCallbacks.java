/*
 * Queues method calls on target objects and replays them later through reflection. enqueue takes a
 * method name from the current call stack and stores it with the target and its arguments as a
 * PendingCall. runAll looks up each method on the target's own class, invokes it, and then clears
 * the queue. Both methods lock the instance, and the flushing flag makes runAll return at once
 * after a run until the next enqueue resets it.
 */
package com.amap.api.col.navi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class DeferredCallbacks {

    private boolean flushing = false;
    ArrayList pending = new ArrayList();

    public final synchronized void runAll() {
     if(flushing) {
            return ;
        }

        flushing = true;



        Class[] paramArry = null;
        // A failure on one call is printed and the loop moves on; the queue is cleared only after
        // every entry has been tried.
        for(int i = 0; i < pending.size(); i++) {
            PendingCall pc = (PendingCall) pending.get(i);


            try {

                if(pc.target != null) {
                    Class classType = pc.target.getClass();


                    Method mSetEnabled = null;
                    try {
                        // getDeclaredMethod searches only the target's own class, using the
                        // arguments' runtime classes, so an Integer argument matches a parameter
                        // declared as Integer but not one declared as int or Number.
                        mSetEnabled = classType.getDeclaredMethod(pc.methodName, pc.paramTypes);

                    }catch (NoSuchMethodException unused) {
                        // fall back to the first interface of each argument type
                        if (pc.paramTypes.length > 0) {
                            // As a fallback, each argument type is replaced by its first
                            // implemented interface; a type with no interfaces leaves a null slot
                            // in the array.
                            paramArry = new Class[pc.paramTypes.length];
                            for (int j = 0; j < pc.paramTypes.length; j++) {
                                if (pc.paramTypes[j].getInterfaces().length > 0) {
                                    paramArry[j] = pc.paramTypes[j].getInterfaces()[0];
                                }
                            }

                            mSetEnabled = classType.getDeclaredMethod(pc.methodName, paramArry);

                        }

                    }

                    if(mSetEnabled != null) {
                        mSetEnabled.setAccessible(true);
                        mSetEnabled.invoke(
                                pc.target, pc.args);


                    }


                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }


        }
        pending.clear();

    }

    public final synchronized void enqueue(Object target, Object ...params) {
        try{
            // record the calling method's name so the call can be replayed later via reflection
            StackTraceElement[] sTraceArray = Thread.currentThread().getStackTrace();
            if(sTraceArray != null && sTraceArray.length >= 3) {
                // The name is read from a fixed depth in the stack, so putting a helper method
                // between the caller and enqueue changes which method is recorded.
                StackTraceElement thisMethodStack = sTraceArray[3];
                String methodName = thisMethodStack.getMethodName();

                PendingCall pc = new PendingCall(target, methodName, params);

                pending.add(pc);
            }

        }catch (Throwable ignored) {

        }

        // Re-arms runAll; with no enqueue after a run, later runAll calls return immediately.
        flushing = false;

    }


    public static final class PendingCall {
        private Object target;
        private String methodName;
        private Class[] paramTypes;
        private Object[] args;

        /**
         * With no arguments, paramTypes and args both stay null, and reflection treats that as an
         * empty parameter list.
         */
        public PendingCall(Object target, String name, Object...params) {
            this.target = target;
            this.methodName = name;

            if(params != null && params.length > 0) {
                int i;
                this.paramTypes = new Class[params.length];
                for(i = 0; i < params.length; i++) {
                    // A null argument throws here, and the catch in enqueue drops the whole call
                    // without notice.
                    this.paramTypes[i] = params[i].getClass();
                }

                this.args = new Object[params.length];
                for(i = 0; i < params.length; i++) {
                    args[i] = params[i];
                }

            }

        }
    }
}
