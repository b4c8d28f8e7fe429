/*
 * Holds the outcome of one exchange and queues E01 commands into a shared DataBuffer. Code in this
 * package builds it with a DataBuffer, and optionally a list of E01Data results, then fills
 * status, result code, description, command name and message type through package-private setters.
 * Callers read these values back through the public getters. Each add, search, replace or delete
 * overload builds a fresh E01Data with keys, a command name and, for add and replace, a data
 * string, then appends it to the DataBuffer and passes the current message id to the buffer. The
 * WithMID overloads also count their calls in one counter that all of them share.
 */
package ec02.af.data;

import ec02.af.enums.EStatus;
import ec02.data.E01Data;
import ec02.enums.ECommandName;
import ec02.enums.EE01MessageType;
import ec02.utils.DataBuffer;
import ec02.utils.ECLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GlobalData {

  /**
   * Starts as NonRecieve, so isRecieve reports whatever EStatus.NonRecieve.getStatus() yields
   * until package code calls setStatus.
   */
  private EStatus        status       = EStatus.NonRecieve;     // isRecieve
  /**
   * Result records, set only by the two-argument constructor. After the one-argument constructor
   * this stays null, and both result getters depend on it.
   */
  private List<E01Data> e01Datas;
  /**
   * Key stored by the deprecated setKey and read by the deprecated no-argument add, search,
   * replace and delete. It is null until setKey is called.
   */
  private KeyObject      extKeyObject;
  /**
   * Object type stamped onto extKeyObject just before each deprecated no-argument command runs; it
   * stays empty unless setObjectType is called.
   */
  private String         extObjType   = "";
  private String         resultCode   = "";
  private String         description  = "";
  /**
   * Command name reported through getCmdName and set only by package code through setCmdName. It
   * is held apart from the command names on the E01Data records this class queues.
   */
  private String         cmdName      = "";
  /**
   * Payload read by the deprecated add() and replace(); getData and setData also expose it to
   * callers.
   */
  private String         data         = "";
  /**
   * Shared command queue. Every builder appends to it and passes it the message id, and
   * configService records the service name on it as well.
   */
  private DataBuffer     dataBuffer;
  /**
   * Message id, exposed through getMessageId and setMessageId. Each command builder passes its
   * current value to dataBuffer.setInvoke, so set it before queuing commands.
   */
  private String         invoke       = "";
  /**
   * Counter behind every WithMID overload of add, search, replace and delete. It starts at 0, so
   * the first WithMID call returns 1, and nothing in this class resets it.
   */
  private int            countReq     = 0;
  /**
   * Stays R0 until package code calls setMessageType.
   */
  private EE01MessageType e01MessageType = EE01MessageType.R0;
  /**
   * Service name last given to configService; empty until then.
   */
  private String         e01Service   = "";

  /**
   * Returns the raw message type enum, whereas getGlobaldataEventType returns its description.
   */
  @Deprecated
  public EE01MessageType getMessageType() {
    return e01MessageType;
  }

  /**
   * Reads the description of the current message type, which is R0's until setMessageType changes
   * it.
   */
  public String getGlobaldataEventType() {
    return e01MessageType.getDescription();
  }

  /**
   * Records the service name both on the DataBuffer and locally, so getServiceConfig can return
   * it. The buffer call runs first, so if it throws, the local field keeps its old value.
   */
  public void configService(String _serviceName) {
    dataBuffer.keepE01Service(_serviceName);
    this.e01Service = _serviceName;
  }

  public String getServiceConfig() {
    return this.e01Service;
  }

  /**
   * Package-private, like the other setters, so only code in this package can change the response
   * state that the public getters expose.
   */
  void setMessageType(EE01MessageType _e01MessageType) {
    e01MessageType = _e01MessageType;
  }


  void setCmdName(String _cmdName) {
    this.cmdName = _cmdName;
  }

  /**
   * Leaves e01Datas null, so an instance built this way can queue commands but cannot serve result
   * sets.
   */
  GlobalData(DataBuffer _dataBuffer) {
    dataBuffer = _dataBuffer;
  }

  /**
   * Keeps the caller's list reference, so later changes the caller makes to that list show through
   * both result getters.
   */
  GlobalData(DataBuffer _dataBuffer, List<E01Data> _e01Datas) {
    dataBuffer = _dataBuffer;
    e01Datas = _e01Datas;
  }

  EStatus getStatus() {
    return status;
  }

  void setStatus(EStatus _status) {
    this.status = _status;
  }

  void setResultCode(String _resultCode) {
    resultCode = _resultCode;
  }

  void setDescription(String _description) {
    description = _description;
  }

  /**
   * The message id and the invoke value passed to the DataBuffer are the same field.
   */
  public String getMessageId() {
    return this.invoke;
  }

  public void setMessageId(String _messageId) {
    this.invoke = _messageId;
  }

  public String getCmdName() {
    return cmdName;
  }

  /**
   * Casts the stored list, so it must be an ArrayList at runtime or a ClassCastException is
   * thrown. It returns null after the one-argument constructor, and the caller receives the stored
   * list itself.
   */
  public ArrayList<E01Data> getDataResultSet() {
    return (ArrayList<E01Data>) e01Datas;
  }

  /**
   * Builds a new map from the result records in list order, keyed by each record's id.
   */
  public HashMap<String, E01Data> getDataResult() {
    HashMap<String, E01Data> hmE01 = new HashMap<String, E01Data>();
    // One-based position counter. It is incremented before each put, so the first record's
    // fallback key is "1".
    int defaultKey = 0;
    for (Iterator<E01Data> i = this.e01Datas.iterator(); i
        .hasNext();) {
      E01Data e01 = i.next();
      ++defaultKey;
      // An id that is null, or that trims to the text "null" or to nothing, falls back to the
      // position. Example: ids "a", null and " " map to keys "a", "2" and "3". Other ids are used
      // untrimmed. When two records share a key, the later one replaces the earlier, so the map
      // can hold fewer entries than the list.
      hmE01.put(
          (e01.getId() == null || e01.getId().trim().equals("null"))
          || e01.getId().trim().equals("")
              ? String.valueOf(defaultKey) : e01.getId(), e01);
    }
    return hmE01;
  }

  /**
   * Delegates to the status enum, so the answer changes only when setStatus swaps the enum.
   */
  public boolean isRecieve() {
    return this.status.getStatus();
  }

  public String getResultCode() {
    return resultCode;
  }

  public String getDescription() {
    return description;
  }

  public String getData() {
    return data;
  }

  public void setData(String _data) {
    data = _data;
  }

  /**
   * E01のaddモードのメソッドです。<br>
   * 単一のS表現を送る場合に使用してください。
   * 
   * @param _keyObject キーのリスト
   * @param _data データ
   */
  public void add(KeyObject _keyObject, String _data) {
    // Builds one new record per call; it is not merged with commands queued earlier.
    E01Data e01AddData = new E01Data();
    e01AddData.setKeyObject(_keyObject);
    e01AddData.setCmdName(ECommandName.ADD);
    e01AddData.setData(_data);
    // Appends the command to the buffer's list, so commands are queued in the order these methods
    // are called.
    dataBuffer.putE01ListCommands(e01AddData);
    // Runs after every queued command, so the buffer ends up holding the message id that was
    // current at the last builder call.
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : add");
    }
  }
  
  /**
   * E01のaddモードのメソッドです。<br>
   * 単一のS表現を送る場合に使用してください。
   * 
   * @param _keyObject キーのリスト
   * @param _data データ
   * @param _id メッセージID
   */
  public void add(KeyObject _keyObject, String _data, String _id) {
    // Passes the caller's id to the constructor; the overload above uses the no-argument E01Data
    // constructor.
    E01Data e01AddData = new E01Data(_id);
    e01AddData.setKeyObject(_keyObject);
    e01AddData.setCmdName(ECommandName.ADD);
    e01AddData.setData(_data);
    dataBuffer.putE01ListCommands(e01AddData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : add");
    }
  }

  /**
   * E01のaddモードのメソッドです。<br>
   * 単一のS表現を送る場合に使用してください。メッセージにIDを自動的に振ります。
   * addWithMIDを発行順にカウントしていきます。
   * 
   * @param _keyObject キーのリスト
   * @param _data データ
   * 
   * @return ID
   */
  public int addWithMID(KeyObject _keyObject, String _data) {
    E01Data e01AddData = new E01Data();
    // Unlike add(KeyObject, String), which calls setKeyObject, this overload passes its key
    // through addKeyObjectToList.
    e01AddData.addKeyObjectToList(_keyObject);
    e01AddData.setCmdName(ECommandName.ADD);
    e01AddData.setData(_data);
    dataBuffer.putE01ListCommands(e01AddData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : add");
    }
    // Pre-increment, so the returned number counts this call. Example: after one addWithMID and
    // two searchWithMID calls, the next replaceWithMID returns 4.
    return ++countReq;
  }

  /**
   * E01のaddモードのメソッドです。<br>
   * 複数のS表現を送る場合に使用してください。
   * 
   * @param eKeyObjects キーのリスト
   * @param data データ
   */
  public void add(ArrayList<KeyObject> eKeyObjects, String data) {
    E01Data e01AddData = new E01Data();
    // Takes the whole list in one call, so several keys travel in a single queued command.
    e01AddData.setKeyObjects(eKeyObjects);
    e01AddData.setCmdName(ECommandName.ADD);
    e01AddData.setData(data);
    dataBuffer.putE01ListCommands(e01AddData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : add");
    }
  }
  
  /**
   * E01のaddモードのメソッドです。<br>
   * 複数のS表現を送る場合に使用してください。
   * 
   * @param eKeyObjects キーのリスト
   * @param data データ
   * @param _id メッセージID
   */
  public void add(ArrayList<KeyObject> eKeyObjects, String data, String _id) {
    // Same as the list overload above, but the record carries the caller's id.
    E01Data e01AddData = new E01Data(_id);
    e01AddData.setKeyObjects(eKeyObjects);
    e01AddData.setCmdName(ECommandName.ADD);
    e01AddData.setData(data);
    dataBuffer.putE01ListCommands(e01AddData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : add");
    }
  }

  /**
   * E01のaddモードのメソッドです。<br>
   * 複数のS表現を送る場合に使用してください。メッセージにIDを自動的に振ります。<br>
   * addWithMIDを発行順にカウントしていきます。
   * 
   * @param eKeyObjects キーのリスト
   * @param data データ
   * 
   * @return ID
   */
  public int addWithMID(ArrayList<KeyObject> eKeyObjects, String data) {
    // The list form of addWithMID sets the keys through setKeyObjects, as the plain list add does.
    E01Data e01AddData = new E01Data();
    e01AddData.setKeyObjects(eKeyObjects);
    e01AddData.setCmdName(ECommandName.ADD);
    e01AddData.setData(data);
    dataBuffer.putE01ListCommands(e01AddData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : add");
    }
    return ++countReq;
  }

  /**
   * E01のsearchモードのメソッドです。<br>
   * 単一のS表現を送る場合に使用してください。
   * 
   * @param _keyObject キーのリスト
   */
  public void search(KeyObject _keyObject) {
    // A search queues no payload, so setData is never called on it.
    E01Data e01SearchData = new E01Data();
    e01SearchData.setKeyObject(_keyObject);
    e01SearchData.setCmdName(ECommandName.SEARCH);
    dataBuffer.putE01ListCommands(e01SearchData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : search");
    }
  }
  
  /**
   * E01のsearchモードのメソッドです。<br>
   * 単一のS表現を送る場合に使用してください。
   * 
   * @param _keyObject キーのリスト
   * @param id メッセージID
   */
  public void search(KeyObject _keyObject, String id) {
    // Id-carrying form of the single-key search.
    E01Data e01SearchData = new E01Data(id);
    e01SearchData.setKeyObject(_keyObject);
    e01SearchData.setCmdName(ECommandName.SEARCH);
    dataBuffer.putE01ListCommands(e01SearchData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : search");
    }
  }

  /**
   * E01のsearchモードのメソッドです。<br>
   * 単一のS表現を送る場合に使用してください。メッセージにIDを自動的に振ります。<br>
   * searchWithMIDを発行順にカウントしていきます。
   * 
   * @param _keyObject キーのリスト
   * 
   * @return ID
   */
  public int searchWithMID(KeyObject _keyObject) {
    E01Data e01SearchData = new E01Data();
    // As in addWithMID(KeyObject, String), the single key goes through addKeyObjectToList rather
    // than setKeyObject.
    e01SearchData.addKeyObjectToList(_keyObject);
    e01SearchData.setCmdName(ECommandName.SEARCH);
    dataBuffer.putE01ListCommands(e01SearchData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : search");
    }
    return ++countReq;
  }

  /**
   * E01のsearchモードのメソッドです。<br>
   * 複数のS表現を送る場合に使用してください。
   * 
   * @param eKeyObjects キーのリスト
   */
  public void search(ArrayList<KeyObject> eKeyObjects) {
    // Several keys go into one SEARCH record.
    E01Data e01SearchData = new E01Data();
    e01SearchData.setKeyObjects(eKeyObjects);
    e01SearchData.setCmdName(ECommandName.SEARCH);
    dataBuffer.putE01ListCommands(e01SearchData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : search");
    }
  }
  
  /**
   * E01のsearchモードのメソッドです。<br>
   * 複数のS表現を送る場合に使用してください。
   * 
   * @param eKeyObjects キーのリスト
   * @param _id メッセージID
   */
  public void search(ArrayList<KeyObject> eKeyObjects, String _id) {
    // The list search with a caller-chosen id.
    E01Data e01SearchData = new E01Data(_id);
    e01SearchData.setKeyObjects(eKeyObjects);
    e01SearchData.setCmdName(ECommandName.SEARCH);
    dataBuffer.putE01ListCommands(e01SearchData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : search");
    }
  }

  /**
   * E01のsearchモードのメソッドです。<br>
   * 複数のS表現を送る場合に使用してください。メッセージにIDを自動的に振ります。<br>
   * searchWithMIDを発行順にカウントしていきます。
   * 
   * @param eKeyObjects キーのリスト
   * 
   * @return ID
   */
  public int searchWithMID(ArrayList<KeyObject> eKeyObjects) {
    // Takes its number from the counter shared with the add, replace and delete WithMID calls.
    E01Data e01SearchData = new E01Data();
    e01SearchData.setKeyObjects(eKeyObjects);
    e01SearchData.setCmdName(ECommandName.SEARCH);
    dataBuffer.putE01ListCommands(e01SearchData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : search");
    }
    return ++countReq;
  }

  /**
   * E01のreplaceモードのメソッドです。<br>
   * 単一のS表現を送る場合に使用してください。
   * 
   * @param _keyObject キーのリスト
   * @param _data データ
   */
  public void replace(KeyObject _keyObject, String _data) {
    // Builds the same shape as add and differs only in the REPLACE command name.
    E01Data e01ReplaceData = new E01Data();
    e01ReplaceData.setKeyObject(_keyObject);
    e01ReplaceData.setCmdName(ECommandName.REPLACE);
    e01ReplaceData.setData(_data);
    dataBuffer.putE01ListCommands(e01ReplaceData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : replace");
    }
  }

  /**
   * E01のreplaceモードのメソッドです。<br>
   * 単一のS表現を送る場合に使用してください。
   * 
   * @param _keyObject キーのリスト
   * @param _data データ
   * @param _id メッセージID
   */
  public void replace(KeyObject _keyObject, String _data, String _id) {
    // Id-carrying form of the single-key replace.
    E01Data e01ReplaceData = new E01Data(_id);
    e01ReplaceData.setKeyObject(_keyObject);
    e01ReplaceData.setCmdName(ECommandName.REPLACE);
    e01ReplaceData.setData(_data);
    dataBuffer.putE01ListCommands(e01ReplaceData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : replace");
    }
  }

  /**
   * E01のreplaceモードのメソッドです。<br>
   * 単一のS表現を送る場合に使用してください。メッセージにIDを自動的に振ります。<br>
   * replaceWithMIDを発行順にカウントしていきます。
   * 
   * @param _keyObject キーのリスト
   * @param _data データ
   * 
   * @return ID
   */
  public int replaceWithMID(KeyObject _keyObject, String _data) {
    E01Data e01ReplaceData = new E01Data();
    // The single key again goes through addKeyObjectToList, as in the other single-key WithMID
    // forms.
    e01ReplaceData.addKeyObjectToList(_keyObject);
    e01ReplaceData.setCmdName(ECommandName.REPLACE);
    e01ReplaceData.setData(_data);
    dataBuffer.putE01ListCommands(e01ReplaceData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : replace");
    }
    // Shares countReq with the add, search and delete WithMID calls, so replace numbers do not
    // form a separate sequence.
    return ++countReq;
  }

  /**
   * E01のreplaceモードのメソッドです。<br>
   * 複数のS表現を送る場合に使用してください。
   * 
   * @param eKeyObjects キーのリスト
   * @param data データ
   */
  public void replace(ArrayList<KeyObject> eKeyObjects, String data) {
    // Several keys and one payload go into a single REPLACE record.
    E01Data e01ReplaceData = new E01Data();
    e01ReplaceData.setKeyObjects(eKeyObjects);
    e01ReplaceData.setCmdName(ECommandName.REPLACE);
    e01ReplaceData.setData(data);
    dataBuffer.putE01ListCommands(e01ReplaceData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : replace");
    }
  }

  /**
   * E01のreplaceモードのメソッドです。<br>
   * 複数のS表現を送る場合に使用してください。
   * 
   * @param eKeyObjects キーのリスト
   * @param data データ
   * @param _id メッセージID
   */
  public void replace(ArrayList<KeyObject> eKeyObjects, String data, String _id) {
    // The list replace with a caller-chosen id.
    E01Data e01ReplaceData = new E01Data(_id);
    e01ReplaceData.setKeyObjects(eKeyObjects);
    e01ReplaceData.setCmdName(ECommandName.REPLACE);
    e01ReplaceData.setData(data);
    dataBuffer.putE01ListCommands(e01ReplaceData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : replace");
    }
  }

  /**
   * E01のreplaceモードのメソッドです。<br>
   * 複数のS表現を送る場合に使用してください。メッセージにIDを自動的に振ります。<br>
   * replaceWithMIDを発行順にカウントしていきます。
   * 
   * @param eKeyObjects キーのリスト
   * @param data データ
   * 
   * @return ID
   */
  public int replaceWithMID(ArrayList<KeyObject> eKeyObjects, String data) {
    E01Data e01ReplaceData = new E01Data();
    e01ReplaceData.setKeyObjects(eKeyObjects);
    e01ReplaceData.setCmdName(ECommandName.REPLACE);
    e01ReplaceData.setData(data);
    dataBuffer.putE01ListCommands(e01ReplaceData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : replace");
    }
    return ++countReq;
  }

  /**
   * E01のdeleteモードのメソッドです。<br>
   * 単一のS表現を送る場合に使用してください。
   * 
   * @param _keyObject キーのリスト
   */
  public void delete(KeyObject _keyObject) {
    // Like search, a delete queues no payload.
    E01Data e01DeleteData = new E01Data();
    e01DeleteData.setKeyObject(_keyObject);
    e01DeleteData.setCmdName(ECommandName.DELETE);
    dataBuffer.putE01ListCommands(e01DeleteData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : delete");
    }
  }
  
  /**
   * E01のdeleteモードのメソッドです。<br>
   * 単一のS表現を送る場合に使用してください。
   * 
   * @param _keyObject キーのリスト
   * @param _id メッセージID
   */
  public void delete(KeyObject _keyObject, String _id) {
    // Id-carrying form of the single-key delete.
    E01Data e01DeleteData = new E01Data(_id);
    e01DeleteData.setKeyObject(_keyObject);
    e01DeleteData.setCmdName(ECommandName.DELETE);
    dataBuffer.putE01ListCommands(e01DeleteData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : delete");
    }
  }

  /**
   * E01のdeleteモードのメソッドです。<br>
   * 単一のS表現を送る場合に使用してください。メッセージにIDを自動的に振ります。<br>
   * deleteWithMIDを発行順にカウントしていきます。
   * 
   * @param _keyObject キーのリスト
   * 
   * @return ID
   */
  public int deleteWithMID(KeyObject _keyObject) {
    E01Data e01DeleteData = new E01Data();
    // The single key is added through addKeyObjectToList, as in the other single-key WithMID
    // forms.
    e01DeleteData.addKeyObjectToList(_keyObject);
    e01DeleteData.setCmdName(ECommandName.DELETE);
    dataBuffer.putE01ListCommands(e01DeleteData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : delete");
    }
    return ++countReq;
  }

  /**
   * E01のdeleteモードのメソッドです。<br>
   * 複数のS表現を送る場合に使用してください。
   * 
   * @param eKeyObjects キーのリスト
   */
  public void delete(ArrayList<KeyObject> eKeyObjects) {
    // Several keys go into one DELETE record.
    E01Data e01DeleteData = new E01Data();
    e01DeleteData.setKeyObjects(eKeyObjects);
    e01DeleteData.setCmdName(ECommandName.DELETE);
    dataBuffer.putE01ListCommands(e01DeleteData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : delete");
    }
  }
  
  /**
   * E01のdeleteモードのメソッドです。<br>
   * 複数のS表現を送る場合に使用してください。
   * 
   * @param eKeyObjects キーのリスト
   * @param _id メッセージID
   */
  public void delete(ArrayList<KeyObject> eKeyObjects, String _id) {
    // The list delete with a caller-chosen id.
    E01Data e01DeleteData = new E01Data(_id);
    e01DeleteData.setKeyObjects(eKeyObjects);
    e01DeleteData.setCmdName(ECommandName.DELETE);
    dataBuffer.putE01ListCommands(e01DeleteData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : delete");
    }
  }

  /**
   * E01のdeleteモードのメソッドです。<br>
   * 複数のS表現を送る場合に使用してください。メッセージにIDを自動的に振ります。<br>
   * deleteWithMIDを発行順にカウントしていきます。<br>
   * 
   * @param eKeyObjects キーのリスト
   * 
   * @return ID
   */
  public int deleteWithMID(ArrayList<KeyObject> eKeyObjects) {
    E01Data e01DeleteData = new E01Data();
    e01DeleteData.setKeyObjects(eKeyObjects);
    e01DeleteData.setCmdName(ECommandName.DELETE);
    dataBuffer.putE01ListCommands(e01DeleteData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data : delete");
    }
    return ++countReq;
  }

  /**
   * Stores the keys for the deprecated no-argument commands. Each call replaces the previous key
   * object, and every later no-argument command uses the stored one until setKey is called again.
   */
  @Deprecated
  public void setKey(String... keys) {
    extKeyObject = new KeyObject(keys);
  }

  /**
   * Read only when a no-argument command runs, so a change affects only commands queued after it.
   */
  @Deprecated
  public void setObjectType(String _objType) {
    extObjType = _objType;
  }

  /**
   * Requires an earlier setKey call, because extKeyObject is dereferenced here. The payload comes
   * from the data field set by setData. Unlike the typed overloads, the deprecated forms write no
   * debug log.
   */
  @Deprecated
  public void add() {
    E01Data e01ExtAddData = new E01Data();
    // Stamps the current extObjType onto the stored key object every time, just before it is
    // attached to the record.
    extKeyObject.setObjectType(extObjType);
    e01ExtAddData.setKeyObject(extKeyObject);
    e01ExtAddData.setCmdName(ECommandName.ADD);
    e01ExtAddData.setData(data);
    // Called after keys, command name and data are set; every extended form keeps this order.
    e01ExtAddData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtAddData);
    dataBuffer.setInvoke(invoke);
  }

  /**
   * E01のaddモードのメソッドです。
   * 
   * @param objectType オブジェクトタイプ
   * @param keys キージャンルとキーIDのリスト
   * @param data データ
   */
  public void add(String objectType, String[] keys, String data) {
    E01Data e01ExtAddData = new E01Data();
    // Builds a new KeyObject from objectType and keys on each call, instead of reusing
    // extKeyObject as the deprecated forms do.
    KeyObject keyObject = new KeyObject(objectType, keys);
    e01ExtAddData.setKeyObject(keyObject);
    e01ExtAddData.setCmdName(ECommandName.ADD);
    e01ExtAddData.setData(data);
    e01ExtAddData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtAddData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data(extends) : add");
    }
  }
  
  /**
   * E01のaddモードのメソッドです。
   * 
   * @param objectType オブジェクトタイプ
   * @param keys キーIDのリスト
   * @param data データ
   * @param id メッセージID
   */
  public void add(String objectType, String[] keys, String data, String id) {
    // Same steps as add(String, String[], String), except that the record carries the caller's id.
    E01Data e01ExtAddData = new E01Data(id);
    KeyObject keyObject = new KeyObject(objectType, keys);
    e01ExtAddData.setKeyObject(keyObject);
    e01ExtAddData.setCmdName(ECommandName.ADD);
    e01ExtAddData.setData(data);
    e01ExtAddData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtAddData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data(extends) : add");
    }
  }

  /**
   * E01のaddモードのメソッドです。メッセージにIDを自動的に振ります。<br>
   * addWithMIDを発行順にカウントします。
   * 
   * @param objectType オブジェクトタイプ
   * @param keys キーIDのリスト
   * @param data データ
   * 
   * @return ID
   */
  public int addWithMID(String objectType, String[] keys, String data) {
    E01Data e01ExtAddData = new E01Data();
    KeyObject keyObject = new KeyObject(objectType, keys);
    e01ExtAddData.setKeyObject(keyObject);
    e01ExtAddData.setCmdName(ECommandName.ADD);
    e01ExtAddData.setData(data);
    e01ExtAddData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtAddData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data(extends) : add");
    }
    // Counts together with the KeyObject-based WithMID overloads, so numbering continues across
    // both styles.
    return ++countReq;
  }

  /**
   * Needs an earlier setKey call, as add() does, and queues no payload.
   */
  @Deprecated
  public void search() {
    E01Data e01ExtSearchData = new E01Data();
    extKeyObject.setObjectType(extObjType);
    e01ExtSearchData.setKeyObject(extKeyObject);
    e01ExtSearchData.setCmdName(ECommandName.SEARCH);
    e01ExtSearchData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtSearchData);
    dataBuffer.setInvoke(invoke);
  }

  /**
   * E01のsearchモードのメソッドです。
   * 
   * @param objectType オブジェクトタイプ
   * @param keys キーIDのリスト
   */
  public void search(String objectType, String[] keys) {
    // Extended search: a fresh KeyObject, no payload, then extendMessage before the record is
    // queued.
    E01Data e01ExtSearchData = new E01Data();
    KeyObject keyObject = new KeyObject(objectType, keys);
    e01ExtSearchData.setKeyObject(keyObject);
    e01ExtSearchData.setCmdName(ECommandName.SEARCH);
    e01ExtSearchData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtSearchData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data(extends) : search");
    }
  }
  
  /**
   * E01のsearchモードのメソッドです。
   * 
   * @param objectType オブジェクトタイプ
   * @param keys キーIDのリスト
   * @param id メッセージID
   */
  public void search(String objectType, String[] keys, String id) {
    // Extended search with a caller-chosen id.
    E01Data e01ExtSearchData = new E01Data(id);
    KeyObject keyObject = new KeyObject(objectType, keys);
    e01ExtSearchData.setKeyObject(keyObject);
    e01ExtSearchData.setCmdName(ECommandName.SEARCH);
    e01ExtSearchData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtSearchData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data(extends) : search");
    }
  }

  /**
   * E01のsearchモードのメソッドです。メッセージにIDを自動的に振ります。<br>
   * searchWithMIDを発行順にカウントします。
   * 
   * @param objectType オブジェクトタイプ
   * @param keys キーIDのリスト
   * 
   * @return ID
   */
  public int searchWithMID(String objectType, String[] keys) {
    // Numbered from the same shared counter as every other WithMID call.
    E01Data e01ExtSearchData = new E01Data();
    KeyObject keyObject = new KeyObject(objectType, keys);
    e01ExtSearchData.setKeyObject(keyObject);
    e01ExtSearchData.setCmdName(ECommandName.SEARCH);
    e01ExtSearchData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtSearchData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data(extends) : search");
    }
    return ++countReq;
  }

  /**
   * Needs an earlier setKey call and sends the data field last set through setData.
   */
  @Deprecated
  public void replace() {
    E01Data e01ExtReplaceData = new E01Data();
    extKeyObject.setObjectType(extObjType);
    e01ExtReplaceData.setKeyObject(extKeyObject);
    e01ExtReplaceData.setCmdName(ECommandName.REPLACE);
    e01ExtReplaceData.setData(data);
    e01ExtReplaceData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtReplaceData);
    dataBuffer.setInvoke(invoke);
  }

  /**
   * E01のreplaceモードのメソッドです。
   * 
   * @param objectType オブジェクトタイプ
   * @param keys キーIDのリスト
   * @param data データ
   */
  public void replace(String objectType, String[] keys, String data) {
    // Extended replace: a fresh KeyObject plus payload, then extendMessage before the record is
    // queued.
    E01Data e01ExtReplaceData = new E01Data();
    KeyObject keyObject = new KeyObject(objectType, keys);
    e01ExtReplaceData.setKeyObject(keyObject);
    e01ExtReplaceData.setCmdName(ECommandName.REPLACE);
    e01ExtReplaceData.setData(data);
    e01ExtReplaceData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtReplaceData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data(extends) : replace");
    }
  }
  
  /**
   * E01のreplaceモードのメソッドです。
   * 
   * @param objectType オブジェクトタイプ
   * @param keys キーIDのリスト
   * @param data データ
   * @param id メッセージID
   */
  public void replace(String objectType, String[] keys, String data, String id) {
    // Extended replace with a caller-chosen id.
    E01Data e01ExtReplaceData = new E01Data(id);
    KeyObject keyObject = new KeyObject(objectType, keys);
    e01ExtReplaceData.setKeyObject(keyObject);
    e01ExtReplaceData.setCmdName(ECommandName.REPLACE);
    e01ExtReplaceData.setData(data);
    e01ExtReplaceData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtReplaceData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data(extends) : replace");
    }
  }

  /**
   * E01のreplaceモードのメソッドです。メッセージにIDを自動的に振ります。<br>
   * replaceWithMIDを発行順にカウントします。
   * 
   * @param objectType オブジェクトタイプ
   * @param keys キーIDのリスト
   * @param data データ
   * 
   * @return ID
   */
  public int replaceWithMID(String objectType, String[] keys, String data) {
    // Numbered from the shared counter, like the other WithMID forms.
    E01Data e01ExtReplaceData = new E01Data();
    KeyObject keyObject = new KeyObject(objectType, keys);
    e01ExtReplaceData.setKeyObject(keyObject);
    e01ExtReplaceData.setCmdName(ECommandName.REPLACE);
    e01ExtReplaceData.setData(data);
    e01ExtReplaceData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtReplaceData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data(extends) : replace");
    }
    return ++countReq;
  }

  /**
   * Needs an earlier setKey call and queues no payload.
   */
  @Deprecated
  public void delete() {
    E01Data e01ExtDeleteData = new E01Data();
    extKeyObject.setObjectType(extObjType);
    e01ExtDeleteData.setKeyObject(extKeyObject);
    e01ExtDeleteData.setCmdName(ECommandName.DELETE);
    e01ExtDeleteData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtDeleteData);
    dataBuffer.setInvoke(invoke);
  }

  /**
   * E01のdeleteモードのメソッドです。
   * 
   * @param objectType オブジェクトタイプ
   * @param keys キーIDのリスト
   */
  public void delete(String objectType, String[] keys) {
    // Extended delete: a fresh KeyObject, no payload, then extendMessage before the record is
    // queued.
    E01Data e01ExtDeleteData = new E01Data();
    KeyObject keyObject = new KeyObject(objectType, keys);
    e01ExtDeleteData.setKeyObject(keyObject);
    e01ExtDeleteData.setCmdName(ECommandName.DELETE);
    e01ExtDeleteData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtDeleteData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data(extends) : delete");
    }
  }
  
  /**
   * E01のdeleteモードのメソッドです。
   * 
   * @param objectType オブジェクトタイプ
   * @param keys キーIDのリスト
   * @param id メッセージID
   */
  public void delete(String objectType, String[] keys, String id) {
    // Extended delete with a caller-chosen id.
    E01Data e01ExtDeleteData = new E01Data(id);
    KeyObject keyObject = new KeyObject(objectType, keys);
    e01ExtDeleteData.setKeyObject(keyObject);
    e01ExtDeleteData.setCmdName(ECommandName.DELETE);
    e01ExtDeleteData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtDeleteData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data(extends) : delete");
    }
  }

  /**
   * E01のdeleteモードのメソッドです。メッセージにIDを自動的に振ります。<br>
   * deleteWithMIDを発行順にカウントします。
   * 
   * @param objectType オブジェクトタイプ
   * @param keys キーIDのリスト
   * 
   * @return ID
   */
  public int deleteWithMID(String objectType, String[] keys) {
    // Same construction as delete(String, String[]), plus the shared count returned after this
    // call.
    E01Data e01ExtDeleteData = new E01Data();
    KeyObject keyObject = new KeyObject(objectType, keys);
    e01ExtDeleteData.setKeyObject(keyObject);
    e01ExtDeleteData.setCmdName(ECommandName.DELETE);
    e01ExtDeleteData.extendMessage();
    dataBuffer.putE01ListCommands(e01ExtDeleteData);
    dataBuffer.setInvoke(invoke);
    if (ECLog.isDebugEnable()) {
      ECLog.d("global data(extends) : delete");
    }
    return ++countReq;
  }
}
