package valdator.desk4web.forum.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

/**
 * Row of a contribution in the detail list of a forum thread.
 */
public class D4wForumDetailEntryBean extends DefaultEntryBean {

  private int answerCount = 0;
  private int attachmentCount = 0;
  private int fileCount = 0;
  private boolean hasAnswer = false;
  private boolean hasAttachment = false;
  private boolean hasFile = false;
  private boolean hasLink = false;
  private int linkCount = 0;
  private String parentId = null;
  private String parentName = null;
  private String text = null;
  private String userName = null;

  public D4wForumDetailEntryBean(Object object) {
    super(object);
  }

  public int getAnswerCount() {
    return answerCount;
  }

  public void setAnswerCount(int answerCount) {
    this.answerCount = answerCount;
  }

  public int getAttachmentCount() {
    return attachmentCount;
  }

  public void setAttachmentCount(int attachmentCount) {
    this.attachmentCount = attachmentCount;
  }

  public int getFileCount() {
    return fileCount;
  }

  public void setFileCount(int fileCount) {
    this.fileCount = fileCount;
  }

  public boolean getHasAnswer() {
    return hasAnswer;
  }

  public void setHasAnswer(boolean hasAnswer) {
    this.hasAnswer = hasAnswer;
  }

  public boolean getHasAttachment() {
    return hasAttachment;
  }

  public void setHasAttachment(boolean hasAttachment) {
    this.hasAttachment = hasAttachment;
  }

  public boolean getHasFile() {
    return hasFile;
  }

  public void setHasFile(boolean hasFile) {
    this.hasFile = hasFile;
  }

  public boolean getHasLink() {
    return hasLink;
  }

  public void setHasLink(boolean hasLink) {
    this.hasLink = hasLink;
  }

  public int getLinkCount() {
    return linkCount;
  }

  public void setLinkCount(int linkCount) {
    this.linkCount = linkCount;
  }

  public String getParentId() {
    return parentId;
  }

  public void setParentId(String parentId) {
    this.parentId = parentId;
  }

  public String getParentName() {
    return parentName;
  }

  public void setParentName(String parentName) {
    this.parentName = parentName;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }
}
