/*
 * Gives the ArrayResourceBundle base class one ordered array of values, an image path followed by
 * message strings, which callers fetch by integer index. Each public constant is the position of
 * one array element, so the constants and the array order have to change together.
 */
package oracle.dbtools.raptor.oviewer;

import oracle.ide.util.ArrayResourceBundle;

public final class OBResourcesArb_ja extends ArrayResourceBundle {

	@Override
	protected Object[] getContents() {
		return contents;
	}

	public static final int NEW_ICON = 0;

	/**
	 * Each index is the previous one plus one, so inserting a constant shifts every later index
	 * and needs an array entry at the same position.
	 */
	public static final int COMMIT_UNSUCCESSFUL_MESSAGE = NEW_ICON + 1;
	public static final int ROLLBACK_CHANGES_QUESTION = COMMIT_UNSUCCESSFUL_MESSAGE + 1;
	public static final int CONNECTION_CLOSED_MESSAGE = ROLLBACK_CHANGES_QUESTION + 1;
	public static final int SAVE_CHANGES_FAILED_MESSAGE = CONNECTION_CLOSED_MESSAGE + 1;
	public static final int CLOSE_DATAEDITOR_MESSAGE = SAVE_CHANGES_FAILED_MESSAGE + 1;
	public static final int INVALID_WHERE_CLAUSE = CLOSE_DATAEDITOR_MESSAGE + 1;
	public static final int ERROR_FETCHING_DATA = INVALID_WHERE_CLAUSE + 1;
	public static final int DBDOC_PROGRESS_TITLE = ERROR_FETCHING_DATA + 1;
	public static final int DBDOC_GENERATE_OBJ_TYPE = DBDOC_PROGRESS_TITLE + 1;
	public static final int DBDOC_GENERATE_COMPLETED = DBDOC_GENERATE_OBJ_TYPE + 1;
	public static final int DBDOC_SELECT_DIR = DBDOC_GENERATE_COMPLETED + 1;
	public static final int DBDOC_TYPE_NOTE = DBDOC_SELECT_DIR + 1;

	/**
	 * Thirteen entries for indices 0 through 12; the last one holds a %s placeholder to be filled
	 * by formatting.
	 */
	private static final Object[] contents =
	{"/oracle/jdeveloper/resource/images/add_file.png",
	 "\"コミットに失敗しました\"",
	 "\"変更をロールバックしますか。\"",
	 "\"接続はクローズしました。\"",
	 		"\"変更の保存に失敗しました\"",
	 		"\"エディタを閉じますか。\"",
	 		"\"有効なWHERE句ではありません\"",
	 		"\"データのフェッチ中にエラーが発生しました\"",
	 		"文書の生成中",
	 		"オブジェクト・タイプの生成中",
	 		"生成が完了しました",
	 		"Docディレクトリの選択",
	 		"処理中: %s"
	};
}
