/*
 * Holds one file entry's position, title and path, plus a file name derived from the path; setPath
 * is the only way to set the name, so the two stay in step.
 */
package app.adapter2;

public class FileItem {
    private int position;
    private String path;
    private String fileName;
    private String title;


    public FileItem() {
    }


    public int getPosition() {
        return position;
    }

    public String getPath() {
        return this.path;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setPath(String path) {
        this.path = path;
        // The name keeps the final slash: for "/sdcard/a.jpg" lastIndexOf gives 7 and fileName
        // becomes "/a.jpg".
        int length = path.lastIndexOf("/");
        this.fileName = this.path.substring(length);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
