/*
 * Turns typed reporting calls into a small set of abstract dispatch operations that a subclass
 * implements. Each final report method picks a ReportAction, converts its subject to a string
 * where needed and routes the call to one of six dispatch variants. The variants differ in which
 * of source, extension, result and extra strings they carry. Several methods share one action,
 * such as kTCP for reportTcp, reportTcpEvent and reportTcpLinkFailure, so a subclass can tell them
 * apart only by which dispatch method was called.
 */
package com.qiyukf.nimlib.report;

import com.qiyukf.nimlib.push.net.lbs.LbsAddress;
import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.report.extension.BusinessEventExtension;
import com.qiyukf.nimlib.report.extension.DatabaseEventExtension;
import com.qiyukf.nimlib.report.extension.FileEventExtension;
import com.qiyukf.nimlib.report.extension.HttpEventExtension;
import com.qiyukf.nimlib.report.extension.LibraryEventExtension;
import com.qiyukf.nimlib.report.extension.LinkKeepEventExtension;
import com.qiyukf.nimlib.report.extension.ReportEventExtension;
import com.qiyukf.nimlib.report.extension.RuntimeEventExtension;
import com.qiyukf.nimlib.report.extension.TcpEventExtension;
import com.qiyukf.nimlib.report.model.ReportAction;
import com.qiyukf.nimlib.report.model.ReportResult;
import com.qiyukf.nimlib.report.model.ReportSource;

public abstract class ReportSender {
    public abstract void dispatch(ReportAction reportAction, ReportSource reportSource, ReportEventExtension extension, ReportResult reportResult);

    public abstract void dispatchEvent(ReportAction reportAction, ReportEventExtension extension, ReportResult reportResult);

    public abstract void dispatchHttp(ReportAction reportAction, String str, String str2, ReportEventExtension extension, ReportResult reportResult);

    public abstract void dispatchString(ReportAction reportAction, String str, ReportSource reportSource);

    public abstract void dispatchStringEvent(ReportAction reportAction, String str, ReportSource reportSource, ReportEventExtension extension);

    public abstract void dispatchStringResult(ReportAction reportAction, String str, ReportEventExtension extension, ReportResult reportResult);

    public final void reportTcp(LbsAddress lbsAddress, ReportSource reportSource) {
        // The address's toString becomes the subject string, so a null address throws
        // NullPointerException here.
        dispatchString(ReportAction.kTCP, lbsAddress.toString(), reportSource);
    }

    public final void reportLinkKeep(LbsAddress lbsAddress, ReportSource reportSource, LinkKeepEventExtension extension) {
        dispatchStringEvent(ReportAction.kLinkKeep, lbsAddress.toString(), reportSource, extension);
    }

    public final void reportLinkKeepResult(LbsAddress lbsAddress, LinkKeepEventExtension extension, ReportResult reportResult) {
        // Uses the same action as reportLinkKeep but goes to dispatchStringResult, so it carries a
        // result in place of a source.
        dispatchStringResult(ReportAction.kLinkKeep, lbsAddress.toString(), extension, reportResult);
    }

    public final void reportTcpEvent(LbsAddress lbsAddress, TcpEventExtension extension, ReportResult reportResult) {
        dispatchStringResult(ReportAction.kTCP, lbsAddress.toString(), extension, reportResult);
    }

    public final void reportBusiness(Packet packet, ReportSource reportSource) {
        // The packet type is widened to int and concatenated as decimal text, so a type of 5 is
        // reported as "5".
        dispatchString(ReportAction.kBusiness, "" + (int) packet.getType(), reportSource);
    }

    public final void reportBusinessEvent(Packet packet, BusinessEventExtension extension, ReportResult reportResult) {
        dispatchStringResult(ReportAction.kBusiness, "" + (int) packet.getType(), extension, reportResult);
    }

    public final void reportBusinessResult(BusinessEventExtension extension, ReportResult reportResult) {
        // Unlike reportBusinessEvent, no packet is involved, so this goes to dispatchEvent without
        // a subject string.
        dispatchEvent(ReportAction.kBusiness, extension, reportResult);
    }

    public final void reportDatabase(DatabaseEventExtension extension, ReportResult reportResult) {
        dispatchEvent(ReportAction.kDatabase, extension, reportResult);
    }

    public final void reportFile(FileEventExtension extension, ReportResult reportResult) {
        dispatchEvent(ReportAction.kFile, extension, reportResult);
    }

    public final void reportLibrary(LibraryEventExtension extension, ReportResult reportResult) {
        dispatchEvent(ReportAction.kLibrary, extension, reportResult);
    }

    public final void reportRuntime(RuntimeEventExtension extension, ReportResult reportResult) {
        dispatchEvent(ReportAction.kRuntime, extension, reportResult);
    }

    public final void reportTcpLinkFailure(TcpEventExtension extension) {
        // Source and result are fixed to the link source and a failed result.
        dispatch(ReportAction.kTCP, ReportSource.LINK, extension, ReportResult.kFailed);
    }

    public final void reportHttp(String str, ReportSource reportSource) {
        // The string is passed through unchanged as the subject.
        dispatchString(ReportAction.kHTTP, str, reportSource);
    }

    public final void reportHttpDetail(String str, String str2, HttpEventExtension extension, ReportResult reportResult) {
        // Both strings are forwarded in order to dispatchHttp; this class gives them no further
        // meaning.
        dispatchHttp(ReportAction.kHTTP, str, str2, extension, reportResult);
    }
}
