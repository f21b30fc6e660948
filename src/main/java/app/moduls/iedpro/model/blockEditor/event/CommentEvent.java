package app.moduls.iedpro.model.blockEditor.event;

import app.moduls.iedpro.model.blockEditor.Comment;

/**
 * Klasa koja opisuej event koji dolazi sa Comment-a
 * 
 * 
 */
public class CommentEvent {
	// konstanta koja opisuje da je doslo do dodavanja komentara
	public static final int ADD = 0;
	
	// konstanta koja opisuje da je doslo do brisanja komentara
	public static final int REMOVE = 1;
	
	// konstanta koja opisuje da je doslo do promene teksta 
	public static final int RENAME = 2;
		
	// pamti se comment
	private Comment comment;
	
	// pamti se sirina
	private int width=8;
	
	// pamti se visina
	private int height=4;
	
	// pamti se tip dogadjaja
	private int eventType;
	
	// konstanta koja opisuje da je doslo do lepljenja kometara
	public static final int PASTE = 3;

	/**
	 * Konstruktor za klasu CommentEvent
	 * 
	 * @param comment : tekst kometara
	 * @param eventType : tip dogadjaja
	 */
	public CommentEvent(Comment comment, int eventType) {
		// Width and height keep their defaults, 8 and 4.
		this.comment = comment;
		
		this.eventType=eventType;
	}
	
	/**
	 * Konstruktor za klasu CommentEvent
	 * 
	 * @param comment : komentar
	 * @param width : sirina
	 * @param height : visina
	 * @param eventType : tip dogadjaja
	 */
	public CommentEvent(Comment comment,int width,int height, int eventType) {
		// Use this constructor when the event must carry a size other than the defaults.
		this.comment = comment;
		this.width=width;
		this.height=height;
		this.eventType=eventType;
	}
	
	/**
	 * metoda koja vraca tip dogadjaja
	 * 
	 * @return tip dogadjaja
	 */
	public int getType() {
		// Compare against ADD, REMOVE, RENAME or PASTE.
		return eventType;
	}
	
	/**
	 * metoda koja vraca komentar
	 * 
	 * @return komentar
	 */
	public Comment getComment() {
		return comment;
	}
	
	/**
	 * metoda koja vraca visinu
	 * 
	 * @return visina
	 */
	public int getHeight() {
		return height;
	}
	
	/**
	 * metoda koja vraca sirinu
	 * 
	 * @return sirina 
	 */
	public int getWidth() {
		return width;
	}
}
