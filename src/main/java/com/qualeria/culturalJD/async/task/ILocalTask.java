/*
 * Empty subclass of ITask that groups tasks such as INewMsgTask; it adds no state or behaviour.
 */
package com.qualeria.culturalJD.async.task;

public class ILocalTask extends ITask {

}
