/*
 * Holds a video entry as a name string, a path string and a File, each with a getter and setter.
 * The no-argument constructor starts both strings as empty, so their getters return non-null
 * values, while the File stays null until it is set.
 */
package gbs.rizki.menuresto;

import java.io.File;

class List_data_video {
    private String nama_file;
    private File data_file;
    private String path_file;

    public List_data_video() {
        this.path_file = "";
        this.nama_file = "";
    }

    public String getPath_file() {
        return path_file;
    }

    public void setPath_file(String path_file) {
        this.path_file = path_file;
    }

    public String getNama_file() {
        return nama_file;
    }

    public void setNama_file(String nama_file) {
        this.nama_file = nama_file;
    }

    public List_data_video(String nama_file, String path_file, File data_file) {
        this.path_file = path_file;
        this.nama_file = nama_file;
        this.data_file = data_file;
    }


    public File getData_file() {
        return data_file;
    }

    public void setData_file(File data_file) {
        this.data_file = data_file;
    }

}
