/*
 * Mutable holder for device and system details, set directly through its public fields.
 */
package org.cocos2dx.javascript.model;

public class SystemInfo {

    public String device_id = "";
    public String brand = "";
    public String model = "";
    public String language = "";
    public String system = "";
    public String platform = "";
}
