/*
 * Decodes the content server's gzip-compressed protobuf replies. parser maps a command number to
 * the parser of its reply message, and factroy unzips the bytes and parses them with it.
 * checkResultError reads the decoded message's exeResult field through protobuf reflection to tell
 * success from failure. Unknown commands, null data and unreadable bytes all come back as null,
 * which checkResultError turns into false.
 */
package com.prinozo.universal.factroy;

import android.content.Context;

import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.prinozo.universal.pb.PbUniversal.PBCMD;
import com.prinozo.universal.pb.PbUniversal.PBContentSearchFieldSC;
import com.prinozo.universal.pb.PbUniversal.PBContentSearchSC;
import com.prinozo.universal.pb.PbUniversal.PBEXERESULT;
import com.prinozo.universal.pb.PbUniversal.PBHouseContentDetailSC;
import com.prinozo.universal.pb.PbUniversal.PbAddCommentSC;
import com.prinozo.universal.pb.PbUniversal.PbAddFavoritesSC;
import com.prinozo.universal.pb.PbUniversal.PbAddFeedbackSC;
import com.prinozo.universal.pb.PbUniversal.PbAppContentSC;
import com.prinozo.universal.pb.PbUniversal.PbAppPageCatelogSC;
import com.prinozo.universal.pb.PbUniversal.PbAppPageContentSC;
import com.prinozo.universal.pb.PbUniversal.PbAppSC;
import com.prinozo.universal.pb.PbUniversal.PbAppUpdateSC;
import com.prinozo.universal.pb.PbUniversal.PbEnterpShopListSC;
import com.prinozo.universal.pb.PbUniversal.PbFeedbackListSC;
import com.prinozo.universal.pb.PbUniversal.PbJoinActiveSC;
import com.prinozo.universal.pb.PbUniversal.PbMoreContentListSC;
import com.prinozo.universal.pb.PbUniversal.PbOrderSC;
import com.prinozo.universal.pb.PbUniversal.PbPageContentPageSC;
import com.prinozo.universal.pb.PbUniversal.PbShopFilterOptionSC;
import com.prinozo.universal.pb.PbUniversal.PbUpdateUserCheckSC;
import com.prinozo.universal.pb.PbUniversal.PbViewCatelogPageSC;
import com.prinozo.universal.pb.PbUniversal.PbViewContentPageSC;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Reads the content server's replies: each comes gzip-packed and holds the *SC message of its
 * command.
 */
public class UnZipDataFactroy {

	/**
	 * Returns the parser of the reply message for command cmd, or null when cmd is not a known
	 * PBCMD number or the command has no reply type here.
	 */
	private static Parser<? extends Message> parser(int cmd) {
		// forNumber gives null for numbers the enum doesn't define, so that case is tested before
		// the switch, which would throw a NullPointerException on a null enum.
		PBCMD command = PBCMD.forNumber(cmd);
		if (command == null) {
			return null;
		}
		switch (command) {
		case PbAppCMD:
			return PbAppSC.parser();
		case PbAppUpdateCMD:
			return PbAppUpdateSC.parser();
		case PbAppPageCatelogCMD:
			return PbAppPageCatelogSC.parser();
		case PbAppPageContentCMD:
			return PbAppPageContentSC.parser();
		case PbAppContentCMD:
			return PbAppContentSC.parser();
		case PbFeedbackListCMD:
			return PbFeedbackListSC.parser();
		case PbAddFeedbackCMD:
			return PbAddFeedbackSC.parser();
		case PbAddFavoritesCMD:
			return PbAddFavoritesSC.parser();
		case PbAddCommentCMD:
			return PbAddCommentSC.parser();
		case PbOrderCMD:
			return PbOrderSC.parser();
		case PbEnterpShopListCMD:
			return PbEnterpShopListSC.parser();
		case PBShopFilterOptionsCMD:
			return PbShopFilterOptionSC.parser();
		case PbMoreContentListCMD:
			return PbMoreContentListSC.parser();
		case PbUpdateUserCheckCMD:
			return PbUpdateUserCheckSC.parser();
		case PbJoinActiveCMD:
			return PbJoinActiveSC.parser();
		case PbViewCatelogPageCMD:
			return PbViewCatelogPageSC.parser();
		case PbViewContentPageCMD:
			return PbViewContentPageSC.parser();
		case PbPageContentPageCMD:
			return PbPageContentPageSC.parser();
		case PBContentSearchCMD:
			return PBContentSearchSC.parser();
		case PBHouseContentDetailCMD:
			return PBHouseContentDetailSC.parser();
		case PBContentSearchField:
			return PBContentSearchFieldSC.parser();
		// Commands with a known number but no case here also get null, so factroy returns null for
		// them.
		default:
			return null;
		}
	}

	/**
	 * Unpacks the reply and returns the *SC message of command cmd, or null when it can't be read.
	 */
	public static Object factroy(Context context, int cmd, byte[] data) {
		// Both checks come first, so no stream is opened when there is nothing to parse.
		Parser<? extends Message> parser = parser(cmd);
		if (parser == null || data == null) {
			return null;
		}
		try {
			// The body is gzip data; bytes that aren't gzip make this constructor throw an
			// IOException, which is caught below.
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
			// parseFrom reads the whole unzipped stream as one message of the command's type.
			Message sc = parser.parseFrom(in);
			in.close();
			return sc;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * True when the reply can be read and its result is a success.
	 */
	public static boolean checkResultError(Context context, int cmd, byte[] data) {
		// Parses the reply again from the raw bytes, so the result does not depend on any earlier
		// factroy call.
		Message sc = (Message) factroy(context, cmd, data);
		if (sc == null) {
			return false;
		}
		// The reply type must have an enum field named exeResult; the lookup goes by name, so one
		// method serves any of the *SC messages above.
		FieldDescriptor result = sc.getDescriptorForType().findFieldByName("exeResult");
		// getField returns an enum field's value as its EnumValueDescriptor; its number is
		// compared with EXE_SUCCESS's, so any other result value gives false.
		return ((EnumValueDescriptor) sc.getField(result)).getNumber() == PBEXERESULT.EXE_SUCCESS
				.getNumber();
	}
}
