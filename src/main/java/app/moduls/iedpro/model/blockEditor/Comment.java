/*
 * Implements a free-text note placed in a block; its only content is the comment text. getName
 * always returns an empty string and setName does nothing. Changing the text fires RENAME and
 * removal fires REMOVE on commentChange. copy writes a CommentMemento, and the memento constructor
 * pastes a new comment into the parent at the given width and height.
 */
package app.moduls.iedpro.model.blockEditor;

import app.moduls.iedpro.model.blockEditor.event.CommentEvent;

import com.velvefen.util.fb.core.notification.ListenersList;
import com.velvefen.util.fb.core.persist.annotations.Persist;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "comment")
public class Comment extends CommonBlockObject {
    
    @Persist
    @XmlElement(name="value")
    private String comment;
    
    private ListenersList<CommentEvent> commentChange=new ListenersList<CommentEvent>(this);
    
    private Comment(){
    }

    /**
     * A new comment starts with the text Comment.
     */
    public Comment(Block parent) {
        super(parent,CommonBlockObject.TYPE_COMMENT);
        this.comment="Comment";
    }
    
    /**
     * Registers itself with the parent through pasteComment, so the memento and the size are all
     * the caller supplies.
     */
    public Comment(Block parent, CommentMemento commentMemento, int commentWidth ,int commentHeight ) {
        super(parent,CommonBlockObject.TYPE_COMMENT);
        this.name=commentMemento.getName();
        this.comment=commentMemento.getComment();
        this.dataType=commentMemento.getDataType();
        parent.pasteComment(this, commentWidth, commentHeight);
    }

    /**
     * The name field is still kept and copied into the memento, but it is never shown through this
     * getter.
     */
    public String getName() {
        return "";
    }

    public void setName(String name) {
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;        
        commentChange.fireChanged(new CommentEvent(this, CommentEvent.RENAME));
    }

    public void remove() {
        parent.removeComment(this);
        commentChange.fireChanged(new CommentEvent(this, CommentEvent.REMOVE));
    }

    /**
     * A comment has no pins, so the pin callbacks do nothing.
     */
    void disconnectedPin(Pin pin) {
    }

    void connectedPin(Pin pin, Link link) {
    }

    void removePin(Pin pin) {
    }
    
    public CommentMemento copy(){
        CommentMemento newComment=new CommentMemento();
        newComment.setName(name);
        newComment.setComment(comment);
        newComment.setDataType(dataType);
        return newComment;
    }
    
    
}
