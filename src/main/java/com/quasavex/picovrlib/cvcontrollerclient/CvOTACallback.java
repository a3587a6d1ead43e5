/*
 * Callback contract for over-the-air update events: per-controller progress, error and file status
 * keyed by device id, station progress and errors, and init completion.
 */
package com.quasavex.picovrlib.cvcontrollerclient;

public interface CvOTACallback{
    
    public void ControllerOTAProgress(int deviceId, int ota_progress, int ota_percent);
    public void ControllerOTAErroCode(int deviceId, int OTAErroCode, int ota_progress);
    public void FileStatusErro(int deviceId, int file_status);
    public void StationOTAProgress(int ota_progress);
    public void StationOTAErroCode(int OTAErroCode);
    public void OTAInitComplete(int complete_status);
}
