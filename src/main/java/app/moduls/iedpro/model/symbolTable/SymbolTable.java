/*
 * Keeps a program's symbols in three persisted lists (in, out and middle product) and a
 * non-persisted set of their symbol names used for clash checks. addSymbol, removeSymbol and
 * changeNames are package-private entry points that keep the lists and the name set in step.
 * Public methods find symbols by real name, by status, or by a flat index that runs through the
 * in, then out, then middle lists. setMemento and addNewSymbol rebuild or extend the in and out
 * lists, while addMSymbol and setRealNameOfMSymbol manage the middle list and its addresses. After
 * the lists are read, afterRead must run before checkName can give meaningful answers.
 */
package app.moduls.iedpro.model.symbolTable;

import com.velvefen.util.fb.core.persist.annotations.Persist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

//------------------------------------------------------------------ \ SymbolTable /------------------------------------------------------------------
public class SymbolTable  {
    //------------ private atributes -----------
    private int ID;
    /**
     * Base address for middle product symbols: an address is M_START plus four times the slot
     * number, so MX3 gets "12".
     */
    private static final long M_START = 0;
    /**
     * Highest number setRealNameOfMSymbol accepts after the two-letter prefix: MX500 is accepted,
     * MX501 is rejected.
     */
    private static final int MAX_COUNT_OF_M_PRODUCT = 500;
    /**
     * Slot offset for MD addresses: MD n gets (500+n)*4, so MD3 gets "2012".
     */
    private static final int OFFSET_FOR_MD = 500;
    private static Log    logger = LogFactory.getLog(SymbolTable.class);

    private Set<String> symbolNames = new HashSet<String>();
    //------------ persistent atributes -----------
    @Persist
    private List<Symbol> iSymbols = new ArrayList<Symbol>();
    /**
     * Out symbols are symbol type 1 in addSymbol, but setMemento also puts every non-zero memento
     * type here.
     */
    @Persist
    private List<Symbol> oSymbols = new ArrayList<Symbol>();
    /**
     * Middle product symbols have symbol type 2 and are named MX or MD followed by a number.
     */
    @Persist
    private List<Symbol> mSymbols = new ArrayList<Symbol>();

    public SymbolTable() {
    }
    //------------------------------------------------------------------ \ afterRead /------------------------------------------------------------------
    /**
     * This method is called by the framework in order to notify that the object reading is finished. 
     */
    public void afterRead() {
        // Only the lists are persisted, so the name set is refilled from all three; null or blank
        // names are skipped by changeNames.
        for(Symbol iS:iSymbols)
            changeNames(null, iS.getSymbolName());
        for(Symbol oS:oSymbols)
            changeNames(null, oS.getSymbolName());
        for(Symbol mS:mSymbols)
            changeNames(null, mS.getSymbolName());
    }
    //  <State Handling>
    //------------------------------------------------------------------ \ Memento /------------------------------------------------------------------
    /**
     * Rebuilds the in and out symbols from the mementos.
     */
    public void setMemento(List<SymbolMemento> symbolMementos){
        // inCount and outCount are the next positions to fill. After the loop, the positions
        // before them hold the mementos' symbols in memento order, and anything after them is left
        // over.
        int inCount=0, outCount=0;
        for(int n = 0; n < symbolMementos.size(); n++) {
            SymbolMemento tmpMemento = symbolMementos.get(n);
            // Type 0 goes to the in list; every other type goes to the out list.
            if(tmpMemento.symbolType==0) {
                boolean doesExist = false;
                int i = 0;
                while(i < iSymbols.size()) {
                    // A symbol with the same real name is taken out and reinserted at position
                    // inCount, then updated from the memento, so the existing object is kept
                    // rather than replaced.
                    if(iSymbols.get(i).getRealName().equals(tmpMemento.realName)) {
                        doesExist = true;
                        Symbol in = iSymbols.remove(i);
                        in.setMemento(tmpMemento);
                        iSymbols.add(inCount,in);
                        break;
                    } else i++;
                }
                // With no match, a new symbol is built from the memento at position inCount.
                if(!doesExist) iSymbols.add(inCount,new Symbol(tmpMemento,this));
                inCount++;
            }else{
                boolean doesExist = false;
                int i = 0;
                while(i < oSymbols.size()) {
                    if(oSymbols.get(i).getRealName().equals(tmpMemento.realName)) {
                        doesExist = true;
                        Symbol out = oSymbols.remove(i);
                        out.setMemento(tmpMemento);
                        oSymbols.add(outCount,out);
                        break;
                    } else i++;
                }
                if(!doesExist) oSymbols.add(outCount,new Symbol(tmpMemento,this));
                outCount++;
            }
        }
        
        // in symbols not covered by the mementos remove themselves from this table
        while(inCount<iSymbols.size())
            iSymbols.get(inCount).remove();
        // and so do the out ones, taken out of the list first: one whose memento type is 2 would
        // look for itself in the middle list
        while(outCount<oSymbols.size())
            oSymbols.remove(outCount).remove();
        // The final order follows the symbols' own comparison, not the memento order.
        Collections.sort(iSymbols);
        Collections.sort(oSymbols);
        logger.debug(iSymbols.size()+" "+oSymbols.size());
    }      
    /**
     * Files the symbol into the list for its symbolType (0 in, 1 out, 2 middle). Any other type
     * goes into no list, but its name is still registered.
     */
    void addSymbol(Symbol symbol){
        switch(symbol.symbolType()){
            case 0:
                logger.debug("dodavanje novog in simbola");
                iSymbols.add(symbol);
            break;
            case 1:
                logger.debug("dodavanje novog out simbola");
                oSymbols.add(symbol);
            break;
            case 2:
                logger.debug("dodavanje novog middle product simbola");
                mSymbols.add(symbol);
            break;
        }
        changeNames(null, symbol.getSymbolName());
    }
    /**
     * Mirror of addSymbol: drops the symbol from its list by equals and unregisters its name.
     */
    void removeSymbol(Symbol symbol){
        switch(symbol.symbolType()){
            case 0:
                logger.debug("brisanje in simbola");
                iSymbols.remove(symbol);
            break;
            case 1:
                logger.debug("brisanje out simbola");
                oSymbols.remove(symbol);
            break;
            case 2:
                logger.debug("brisanje middle product simbola");
                mSymbols.remove(symbol);
            break;
        }
        changeNames(symbol.getSymbolName(), null);
    }
    /**
     * Scans from the list's start while entries are MX1, MX2 and so on, and takes the first number
     * that breaks the run. With MX1, MX2, MX4 at the front it picks 3, with address M_START+3*4 =
     * "12".
     */
    public void addMSymbol(){
        // take the first MX index not already used at the start of the sorted list
        int newMXIndex =1,i=0;
        while(i < mSymbols.size() && mSymbols.get(i).getRealName().equals("MX"+newMXIndex)){
            newMXIndex++;
            i++;
        }
        // The new symbol has symbol type 2 and its address as text; sorting then moves it to its
        // place in the list's order.
        mSymbols.add(new Symbol("MX"+newMXIndex,M_START+newMXIndex*4+"",2,0,"",this));
        Collections.sort(mSymbols);
    }
    public Symbol getSymbolWithRealName(String realName){
        if(realName.startsWith("I"))
            for(int i =0; i < iSymbols.size(); i++)
                if(iSymbols.get(i).getRealName().equals(realName))
                    return iSymbols.get(i);
        if(realName.startsWith("Q"))
            for(int i =0; i < oSymbols.size(); i++)
                if(oSymbols.get(i).getRealName().equals(realName))
                    return oSymbols.get(i);
        if(realName.startsWith("M"))
            for(int i =0; i < mSymbols.size(); i++)
                if(mSymbols.get(i).getRealName().equals(realName))
                    return mSymbols.get(i);
        return null;
    }
    /**
     * Treats the three lists as one sequence: in, then out, then middle. With 3 in and 2 out
     * symbols, index 4 gives the second out symbol and index 5 the first middle one; an index past
     * the end makes the middle list's get throw.
     */
    public Symbol getSymbolWithIndex(int index){
        if(index<iSymbols.size())
            return(iSymbols.get(index));
        if(index < iSymbols.size()+oSymbols.size())
            return(oSymbols.get(index-iSymbols.size()));
        else
            return(mSymbols.get(index-iSymbols.size()-oSymbols.size()));
    }
    /**
     * This total is the size of the flat index range used by getSymbolWithIndex.
     */
    public int getSymbolCount(){return iSymbols.size()+oSymbols.size()+mSymbols.size();}
    /**
     * A status of 0 marks a symbol as not valid. Results keep in, out, middle order in a new list,
     * which callers may change without touching the table.
     */
    public List<Symbol> getAllValidSymbol(){
        List<Symbol> tmpList = new LinkedList<Symbol>();
            for(Symbol symbol : iSymbols)
                if(symbol.getStatus()!=0)
                    tmpList.add(symbol);
            for(Symbol symbol : oSymbols)
                if(symbol.getStatus()!=0)
                    tmpList.add(symbol);
            for(Symbol symbol : mSymbols)
                if(symbol.getStatus()!=0)
                    tmpList.add(symbol);
        return tmpList;
    }
    /**
     * Type 0 counts as digital, the type setRealNameOfMSymbol gives MX symbols.
     */
    public List<Symbol> getAllValidDigitalSymbol(){
        List<Symbol> tmpList = new LinkedList<Symbol>();
            for(Symbol symbol : iSymbols)
                if(symbol.getStatus() != 0 && symbol.getType() == 0)
                    tmpList.add(symbol);
            for(Symbol symbol : oSymbols)
                if(symbol.getStatus() != 0 && symbol.getType() == 0)
                    tmpList.add(symbol);
            for(Symbol symbol : mSymbols)
                if(symbol.getStatus() != 0 && symbol.getType() == 0)
                    tmpList.add(symbol);
        return tmpList;
    }
    /**
     * Type 6 counts as analog, the type setRealNameOfMSymbol gives MD symbols.
     */
    public List<Symbol> getAllValidAnalogSymbol(){
        List<Symbol> tmpList = new LinkedList<Symbol>();
            for(Symbol symbol : iSymbols)
                if(symbol.getStatus() != 0 && symbol.getType() == 6)
                    tmpList.add(symbol);
            for(Symbol symbol : oSymbols)
                if(symbol.getStatus() != 0 && symbol.getType() == 6)
                    tmpList.add(symbol);
            for(Symbol symbol : mSymbols)
                if(symbol.getStatus() != 0 && symbol.getType() == 6)
                    tmpList.add(symbol);
        return tmpList;
    }
    public Symbol getISymbolWithIndex(int index){
       return(iSymbols.get(index));
    }
    public int getISymbolCount(){return iSymbols.size();}
    /**
     * Status 1 marks an unused symbol. currentSymbol is matched by identity and included even when
     * in use, so it appears alongside the unused ones.
     */
    public List<Symbol> getUnusedISymbolsWith(Symbol currentSymbol){
         List<Symbol> tmpList = new LinkedList<Symbol>();
        for(Symbol symbol : iSymbols)
            if(symbol.getStatus()  == 1 || symbol == currentSymbol)
                tmpList.add(symbol);
        return tmpList;
    }
    /**
     * Returns the first symbol with non-zero status, searching in, then out, then middle, or null
     * if there is none.
     */
    public Symbol getFirstReadyIOMSymbol(){
        for(Symbol symbol : iSymbols)
            if(symbol.getStatus()!=0)
                return symbol;
        for(Symbol symbol : oSymbols)
            if(symbol.getStatus()!=0)
                return symbol;
        for(Symbol symbol : mSymbols)
            if(symbol.getStatus()!=0)
                return symbol;
        return null;
    }
   public Symbol getOSymbolWithIndex(int index){
       return(oSymbols.get(index));
    }
     public int getOSymbolCount(){return oSymbols.size();}
     /**
      * Renames the middle symbol at index and resets its type and address from the new name. The
      * name must start with M, be at least three characters long and not belong to another middle
      * symbol; giving the symbol its own name returns with no change.
      */
     public void setRealNameOfMSymbol(int index, String realName) throws MPRealNameException{
         if(realName.length()<3 || realName.charAt(0)!='M')
             throw new MPRealNameException();
         for(int i = 0; i < mSymbols.size(); i++)
            if(mSymbols.get(i).getRealName().equals(realName)){
                if(i==index)
                    return;
                throw new MPRealNameException();
            }
        int number;
        // The number is everything after the two-letter prefix, and the stored name is rebuilt
        // from it, so MX07 is stored as MX7.
        try{number=Integer.parseInt(realName.substring(2,realName.length()));
        }catch(NumberFormatException e){throw new MPRealNameException();}
        if(number > MAX_COUNT_OF_M_PRODUCT)
            throw new MPRealNameException();
        // MD addresses lie after the MX range, each symbol taking 4 units
        switch(realName.charAt(1)){
            // MX n becomes type 0 at n*4, while MD n becomes type 6 at (500+n)*4; any other second
            // letter is rejected.
            case 'X':
                mSymbols.get(index).setAttributes("MX"+number, 0,M_START+number*4+"");
                break;
            case 'D':
                mSymbols.get(index).setAttributes("MD"+number, 6,M_START+(OFFSET_FOR_MD+number)*4+"");
            break;
            default:
                throw new MPRealNameException();
        }
        // Sorting may move the renamed symbol, so index need not refer to it afterwards.
        Collections.sort(mSymbols);
    }
   public Symbol getMSymbolWithIndex(int index){
       return(mSymbols.get(index));
    }
    public int getMSymbolCount(){return mSymbols.size();}
     /**
      * Same rule as getUnusedISymbolsWith, applied to the out list followed by the middle list.
      */
     public List<Symbol> getUnusedOMSymbolsWith(Symbol currentSymbol){
         List<Symbol> tmpList = new LinkedList<Symbol>();
        for(Symbol symbol : oSymbols)
            if(symbol.getStatus()  == 1 || symbol == currentSymbol)
                tmpList.add(symbol);
        for(Symbol symbol : mSymbols)
            if(symbol.getStatus()  == 1 || symbol == currentSymbol)
                tmpList.add(symbol);
        return tmpList;
    }
     /**
      * Returns the first out symbol with status 1, else the first such middle symbol, else null.
      */
     public Symbol getFirstUnusedOMSymbol(){
        for(Symbol symbol : oSymbols)
            if(symbol.getStatus()==1)
                return symbol;
        for(Symbol symbol : mSymbols)
            if(symbol.getStatus()==1)
                return symbol;
        return null;
    }
     /**
      * Unregisters currentName and registers newName, skipping either one when it is null or
      * blank. Passing null for one side makes a pure add or a pure remove.
      */
     void changeNames(String currentName, String newName){
        if(currentName!=null && !currentName.trim().equals(""))
           if(symbolNames.contains(currentName))
                symbolNames.remove(currentName);
        if(newName!=null && !newName.trim().equals(""))
            if(!symbolNames.contains(newName))
                symbolNames.add(newName);
     }
    /**
     * True when the name was registered through changeNames; the set is empty after reading until
     * afterRead runs.
     */
    boolean checkName(String name){
        return(symbolNames.contains(name));	
    }
    /**
     * Appends an in symbol (symbolType 0) or an out symbol (any other type) at the end of its
     * list. Its real name is the given prefix plus the list size, so prefix "I" with three in
     * symbols gives "I3". Both branches of the existence check insert exactly one symbol at that
     * position.
     */
    public void addNewSymbol(int symbolType, String realName, String symbolName){
        int inLastIndex = iSymbols.size(),outLastIndex = oSymbols.size();
        if(symbolType==0){
            realName=realName+inLastIndex;
            boolean doesExist = false;
            for(int i = 0; i < iSymbols.size(); i++) {
                if(iSymbols.get(i).getRealName().equals(realName)) {
                    doesExist = true;
                    iSymbols.add(inLastIndex,new Symbol(new SymbolMemento(inLastIndex,realName,realName,null,symbolType,0),this));
                    break;
                }
            }
            if(!doesExist) iSymbols.add(inLastIndex,new Symbol(new SymbolMemento(inLastIndex,realName,realName,null,symbolType,0),this));
            // The symbol name is set on the new symbol, fetched by its position before any
            // sorting. A DuplicateSymbolNameException is only logged, and the symbol stays in the
            // list.
            try {
                getISymbolWithIndex(inLastIndex).setSymbolName(symbolName);
            } catch(DuplicateSymbolNameException ex) {
                Logger.getLogger(SymbolTable.class.getName()).log(Level.SEVERE,null,ex);
            }
        }else{
            realName=realName+outLastIndex;
            boolean doesExist = false;
            for(int i = 0; i < oSymbols.size(); i++) {
                if(oSymbols.get(i).getRealName().equals(realName)) {
                    doesExist = true;
                    oSymbols.add(outLastIndex,new Symbol(new SymbolMemento(outLastIndex,realName,realName,null,symbolType,0),this));
                    break;
                }
            }
            if(!doesExist) oSymbols.add(outLastIndex,new Symbol(new SymbolMemento(outLastIndex,realName,realName,null,symbolType,0),this));
            try {
                getOSymbolWithIndex(outLastIndex).setSymbolName(symbolName);
            } catch(DuplicateSymbolNameException ex) {
                Logger.getLogger(SymbolTable.class.getName()).log(Level.SEVERE,null,ex);
            }
        }
        // Sorting comes last, so the position lookups above still find the new symbol.
        Collections.sort(iSymbols);
        Collections.sort(oSymbols);
        logger.debug(iSymbols.size()+" "+oSymbols.size());
    }
    /**
     * Finds the position just after previousSymbol, matched by real name among symbols with
     * non-zero status, and returns the in symbol there, wrapping to the first. With I0, I1, I2 and
     * previous I1 the result is I2; with previous I2 or no match it is I0. The returned symbol's
     * own status is not checked.
     */
    public Symbol getNextReadyISymbol(Symbol previousSymbol){
        int i=0;
        for(Symbol symbol : iSymbols){
            i++;
            if(symbol.getStatus()!=0 )
                if(symbol.getRealName().equals(previousSymbol.getRealName()))
                    break;
        }
        
        // Reaching the list size means the match was last or there was no match; both cases wrap
        // to position 0.
        if(i==iSymbols.size())
            i=0;
        // An empty in list gives null, not an out or middle symbol.
        if(iSymbols.isEmpty())
            return null;
        // Here i is below the in-list size, so the flat index stays inside the in list.
        return getSymbolWithIndex(i);
    }
    /**
     * Uses the same stepping and wrap-around as getNextReadyISymbol, but over the out list only.
     */
    public Symbol getNextReadyOSymbol(Symbol previousSymbol){
        int i=0;
        for(Symbol symbol : oSymbols){
            i++;
            if(symbol.getStatus()!=0 )
                if(symbol.getRealName().equals(previousSymbol.getRealName()))
                    break;
                    
        }
            if(i==oSymbols.size())
            i=0;
        if(oSymbols.isEmpty())
            return null;
        return getOSymbolWithIndex(i);
    }
    /**
     * Returns the in symbols with non-zero status, in list order.
     */
    public List<Symbol> getAllValidISymbol(){
        List<Symbol> tmpList = new LinkedList<Symbol>();
        for(Symbol symbol : iSymbols)
            if(symbol.getStatus()!=0)
                tmpList.add(symbol);
        return tmpList;
    }
    /**
     * Returns the out symbols with non-zero status, in list order.
     */
    public List<Symbol> getAllValidOSymbol(){
        List<Symbol> tmpList = new LinkedList<Symbol>();
        for(Symbol symbol : oSymbols)
            if(symbol.getStatus()!=0)
                tmpList.add(symbol);
        return tmpList;
    }
}
//------------------------------------------------------------------ / SymbolTable \------------------------------------------------------------------
