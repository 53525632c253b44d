#!/usr/bin/env python3
"""Renumbers the resource types of the app package in an aapt v1 resource apk and its R.java files.

aapt v1 always gives attr the type id 0x01, but the code keeps numeric resource ids from a build in
which types were numbered in name order (anim 0x01, animator 0x02, array 0x03, attr 0x04, ...).
This gives every type of package 0x7f the id it has in that order and rewrites every reference to
match: resources.arsc, the compiled XML files in the apk and the generated R.java files.

usage: remap_res_types.py <resources.ap_> <dir with generated R.java files>
"""
import os
import re
import struct
import sys
import zipfile

PKG = 0x7f
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def u16(b, o):
    return struct.unpack_from('<H', b, o)[0]


def u32(b, o):
    return struct.unpack_from('<I', b, o)[0]


def pool_strings(b, o):
    """Strings of the string pool chunk at offset o."""
    count, flags, start = u32(b, o + 8), u32(b, o + 16), u32(b, o + 20)
    utf8 = flags & 0x100
    out = []
    for i in range(count):
        p = o + start + u32(b, o + u16(b, o + 2) + 4 * i)
        if utf8:
            p += 2 if b[p] & 0x80 else 1
            n = b[p] & 0x7f
            if b[p] & 0x80:
                n = (n << 8) | b[p + 1]
                p += 1
            out.append(bytes(b[p + 1:p + 1 + n]).decode('utf-8'))
        else:
            n = u16(b, p)
            out.append(bytes(b[p + 2:p + 2 + 2 * n]).decode('utf-16-le'))
    return out


class Remap:
    def __init__(self, mapping):
        self.mapping = mapping

    def ref(self, b, o):
        v = u32(b, o)
        if v >> 24 == PKG and (v >> 16) & 0xff in self.mapping:
            struct.pack_into('<I', b, o, (v & 0xff00ffff) | (self.mapping[(v >> 16) & 0xff] << 16))

    def value(self, b, o):
        if b[o + 3] in REF_TYPES:
            self.ref(b, o + 4)


def type_order(arsc):
    """Old id -> new id for the app package's types."""
    pkg = 12 + u32(arsc, 12 + 4)  # after the table header and the global string pool
    names = pool_strings(arsc, pkg + u32(arsc, pkg + 268))
    wanted = sorted(names)
    return {names.index(n) + 1: wanted.index(n) + 1 for n in names}, pkg


def remap_arsc(arsc, rm, pkg):
    mapping = rm.mapping
    # type names are looked up by id - 1: reorder the offsets of the type string pool
    ts = pkg + u32(arsc, pkg + 268)
    offs = ts + u16(arsc, ts + 2)
    old = [u32(arsc, offs + 4 * i) for i in range(len(mapping))]
    for o, n in mapping.items():
        struct.pack_into('<I', arsc, offs + 4 * (n - 1), old[o - 1])
    p = pkg + u16(arsc, pkg + 2)
    end = pkg + u32(arsc, pkg + 4)
    while p < end:
        ctype, hsize, size = u16(arsc, p), u16(arsc, p + 2), u32(arsc, p + 4)
        if ctype in (0x0201, 0x0202):
            arsc[p + 8] = mapping[arsc[p + 8]]
        if ctype == 0x0201:
            count, start = u32(arsc, p + 12), u32(arsc, p + 16)
            for i in range(count):
                eo = u32(arsc, p + hsize + 4 * i)
                if eo == 0xffffffff:
                    continue
                e = p + start + eo
                esize, eflags = u16(arsc, e), u16(arsc, e + 2)
                if eflags & 0x0001:
                    rm.ref(arsc, e + 8)
                    for j in range(u32(arsc, e + 12)):
                        m = e + esize + 12 * j
                        rm.ref(arsc, m)
                        rm.value(arsc, m + 4)
                else:
                    rm.value(arsc, e + esize)
        p += size


def remap_xml(x, rm):
    p = u16(x, 2)
    while p < len(x):
        ctype, hsize, size = u16(x, p), u16(x, p + 2), u32(x, p + 4)
        if ctype == 0x0180:
            for o in range(p + 8, p + size, 4):
                rm.ref(x, o)
        elif ctype == 0x0102:
            a, asize, acount = p + hsize + u16(x, p + hsize + 8), u16(x, p + hsize + 10), u16(x, p + hsize + 12)
            for i in range(acount):
                rm.value(x, a + asize * i + 12)
        elif ctype == 0x0104:
            rm.value(x, p + hsize + 4)
        p += size


def main(apk, rdir):
    with zipfile.ZipFile(apk) as z:
        entries = [(i, z.read(i.filename)) for i in z.infolist()]
    arsc = bytearray(dict((i.filename, d) for i, d in entries)['resources.arsc'])
    mapping, pkg = type_order(arsc)
    if mapping[1] != 4:
        sys.exit('remap_res_types: attr would get type id %d, not 4: the app needs anim, animator and array resources' % mapping[1])
    rm = Remap(mapping)
    remap_arsc(arsc, rm, pkg)
    tmp = apk + '.tmp'
    with zipfile.ZipFile(tmp, 'w') as z:
        for info, data in entries:
            if info.filename == 'resources.arsc':
                data = bytes(arsc)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                data = bytearray(data)
                remap_xml(data, rm)
                data = bytes(data)
            z.writestr(info, data)
    os.replace(tmp, apk)

    def fix(m):
        t = int(m.group(1), 16)
        return '0x7f%02x%s' % (mapping.get(t, t), m.group(2))
    for d, _, files in os.walk(rdir):
        for f in files:
            if f == 'R.java':
                path = os.path.join(d, f)
                with open(path) as fh:
                    src = fh.read()
                with open(path, 'w') as fh:
                    fh.write(re.sub(r'0x7f([0-9a-f]{2})([0-9a-f]{4})', fix, src))


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
